/*
 * Tracks the writer's position at each JSON nesting level and returns an int status for every
 * field name or value written. An optional DuplicateDetector rejects repeated field names within
 * an object. Each level keeps one child context that it reuses, so only one child per level can be
 * active at a time.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Tracks one nesting level while writing: type 0 is root, 1 is array, 2 is object. index starts
 * at -1, before the first entry.
 */
public class JsonWriteContext extends JsonPathNode {
  public final JsonWriteContext _parent;
  public DuplicateDetector _dups;

  public JsonWriteContext _child;

  public String _currentName;
  
  public boolean _gotName;

  public JsonWriteContext(int type, JsonWriteContext parent, DuplicateDetector dups)
  {
    this.type = type;
    _parent = parent;
    _dups = dups;
    index = -1;
  }

  public static JsonWriteContext createRootContext(DuplicateDetector dd) {
    return new JsonWriteContext(0, null, dd);
  }

  public JsonWriteContext getParent() {
    return _parent;
  }
  
  @Override
  public final String getKey() { return _currentName; }

  /**
   * The child is created once and then recycled through reset, so a context returned earlier is
   * the same object, reinitialized. Its duplicate detector is likewise reused and cleared.
   */
  public JsonWriteContext createChildArrayContext() {
    JsonWriteContext ctxt = _child;
    if (ctxt == null) {
      _child = ctxt = new JsonWriteContext(1, this,
              (_dups == null) ? null : _dups.child());
      return ctxt;
    }
    return ctxt.reset(1);
  }

  public JsonWriteContext createChildObjectContext() {
    JsonWriteContext ctxt = _child;
    if (ctxt == null) {
      _child = ctxt = new JsonWriteContext(2, this,
              (_dups == null) ? null : _dups.child());
      
      return ctxt;
    }
    return ctxt.reset(2);
  }

  public JsonWriteContext reset(int type) {
    this.type = type;
    index = -1;
    _currentName = null;
    _gotName = false;
    if (_dups != null) {
      _dups.reset();
    }
    return this;
  }

  /**
   * A name is accepted only in an object that is waiting for one. It returns 0 for the first field
   * and 1 once a value has been written at this level. Otherwise it returns 4 and records nothing.
   */
  public int writeFieldName(String name) throws JsonProcessingException {
    if ((type == 2) && (!_gotName)) {
      _gotName = true;
      _currentName = name;
      if (_dups != null) {
        checkDup(_dups, name);
      }
      return index < 0 ? 0 : 1;
    }

    return 4;
  }
  
  public final void checkDup(DuplicateDetector dd, String name) throws JsonProcessingException
  {
    if (dd.isDup(name)) {
      Object src = dd.getSource();
      throw new JsonGenerationException(
        "Duplicate field '" + name + "'", (src instanceof FirstSource) ? (FirstSource)src : null);
    }
  }

  /**
   * Object: returns 5 if no name came first, else 2, and the name slot is cleared. Array: returns
   * 0 for the first element and 1 afterwards. Root: returns 0 for the first value and 3 for each
   * later one.
   */
  public int writeValue()
  {
    if (type == 2)
    {
      if (!_gotName) {
        return 5;
      }
      _gotName = false;
      index += 1;
      return 2;
    }

    if (type == 1)
    {
      return index++ >= 0 ? 1 : 0;
    }

    return ++index != 0 ? 3 : 0;
  }
}
