import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Minimal stand-in for AGP's view binding generator (run with the JDK's single-file launcher):
 *   java ViewBindingGen.java <res dir> <output source dir> <app package> [<source dir>]
 * A binding class that the source dir already holds is not generated.
 * For res/layout*\/name.xml it writes <app package>.databinding.NameBinding implementing
 * androidx.viewbinding.ViewBinding: one public final field per view with an android:id,
 * getRoot(), inflate(LayoutInflater), inflate(LayoutInflater, ViewGroup, boolean), bind(View).
 * Handles <include> with an id (field of the included layout's binding), <merge> roots,
 * <view class=...>, tools:viewBindingIgnore, and ids missing from some configurations
 * (field becomes @Nullable and is not checked). Not handled: data binding <layout> files.
 * Also stands in for the Kotlin Android Extensions' synthetic view properties, which Kotlin 1.8
 * dropped: for every layout that a Kotlin file of the source dir imports as
 * kotlinx.android.synthetic.main.<layout>[.view].* it writes one extension property per android:id
 * (all configurations; android.view.View where their types disagree, and for <include>):
 *   package kotlinx.android.synthetic.main.<layout>:      val Activity.<id>, val Fragment.<id>
 *   package kotlinx.android.synthetic.main.<layout>.view: val View.<id>
 */
public class ViewBindingGen {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";

    record ViewInfo(String id, String type, String includeLayout) {}

    record LayoutFile(String rootType, boolean merge, Map<String, ViewInfo> views, String rootId) {}

    public static void main(String[] args) throws Exception {
        File res = new File(args[0]);
        File out = new File(args[1]);
        String pkg = args[2];
        Map<String, List<LayoutFile>> layouts = new TreeMap<>();
        File[] dirs = res.listFiles((d, n) -> n.equals("layout") || n.startsWith("layout-"));
        if (dirs == null) return;
        for (File dir : dirs) {
            File[] files = dir.listFiles((d, n) -> n.endsWith(".xml"));
            if (files == null) continue;
            for (File f : files) {
                LayoutFile lf = parse(f);
                if (lf != null) layouts.computeIfAbsent(f.getName().replace(".xml", ""), k -> new ArrayList<>()).add(lf);
            }
        }
        File pkgDir = new File(out, (pkg + ".databinding").replace('.', '/'));
        pkgDir.mkdirs();
        for (Map.Entry<String, List<LayoutFile>> e : layouts.entrySet()) {
            String cls = pascal(e.getKey()) + "Binding";
            if (args.length > 3 && new File(args[3], (pkg + ".databinding." + cls).replace('.', '/') + ".java").exists()) continue;
            Files.writeString(new File(pkgDir, cls + ".java").toPath(),
                    generate(pkg, cls, e.getKey(), e.getValue(), layouts.keySet()), StandardCharsets.UTF_8);
        }
        if (args.length > 3) synthetics(new File(args[3]), out, pkg, layouts);
    }

    static final java.util.Set<String> KEYWORDS = java.util.Set.of("as", "break", "class", "continue", "do", "else",
            "false", "for", "fun", "if", "in", "interface", "is", "null", "object", "package", "return", "super", "this",
            "throw", "true", "try", "typealias", "typeof", "val", "var", "when", "while");

    static void synthetics(File src, File out, String pkg, Map<String, List<LayoutFile>> layouts) throws IOException {
        java.util.Set<String> wanted = new java.util.TreeSet<>();
        java.util.regex.Pattern imp = java.util.regex.Pattern.compile(
                "^import\\s+kotlinx\\.android\\.synthetic\\.main\\.(\\w+)\\.", java.util.regex.Pattern.MULTILINE);
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(src.toPath())) {
            for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) files.filter(f -> f.toString().endsWith(".kt"))::iterator) {
                java.util.regex.Matcher m = imp.matcher(Files.readString(p, StandardCharsets.UTF_8));
                while (m.find()) wanted.add(m.group(1));
            }
        }
        for (String layout : wanted) {
            Map<String, String> ids = new LinkedHashMap<>();
            for (LayoutFile lf : layouts.getOrDefault(layout, List.of())) {
                for (ViewInfo v : lf.views().values()) {
                    String t = v.includeLayout() != null ? "android.view.View" : v.type();
                    String prev = ids.putIfAbsent(v.id(), t);
                    if (prev != null && !prev.equals(t)) ids.put(v.id(), "android.view.View");
                }
            }
            if (ids.isEmpty()) continue; // layout not written yet: its users stay out of the build
            String spkg = "kotlinx.android.synthetic.main." + layout;
            File dir = new File(out, spkg.replace('.', '/'));
            new File(dir, "view").mkdirs();
            String head = "// Generated by scripts/ViewBindingGen.java. Do not edit.\npackage %s\n\nimport " + pkg + ".R\n\n";
            StringBuilder a = new StringBuilder(String.format(head, spkg));
            StringBuilder v = new StringBuilder(String.format(head, spkg + ".view"));
            for (Map.Entry<String, String> e : ids.entrySet()) {
                String name = KEYWORDS.contains(e.getKey()) ? "`" + e.getKey() + "`" : e.getKey();
                String get = "findViewById<" + e.getValue() + ">(R.id." + e.getKey() + ")\n";
                a.append("val android.app.Activity.").append(name).append(": ").append(e.getValue()).append(" get() = ").append(get);
                a.append("val androidx.fragment.app.Fragment.").append(name).append(": ").append(e.getValue())
                 .append(" get() = requireView().").append(get);
                v.append("val android.view.View.").append(name).append(": ").append(e.getValue()).append(" get() = ").append(get);
            }
            Files.writeString(new File(dir, "Synthetic.kt").toPath(), a, StandardCharsets.UTF_8);
            Files.writeString(new File(dir, "view/Synthetic.kt").toPath(), v, StandardCharsets.UTF_8);
        }
    }

    static LayoutFile parse(File f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Element root = dbf.newDocumentBuilder().parse(f).getDocumentElement();
        if ("layout".equals(root.getTagName())) return null; // data binding layout: not supported
        if ("true".equals(root.getAttributeNS(TOOLS, "viewBindingIgnore"))) return null;
        boolean merge = "merge".equals(root.getTagName());
        Map<String, ViewInfo> views = new LinkedHashMap<>();
        collect(root, views);
        String rootIdAttr = root.getAttributeNS(ANDROID, "id");
        String rootId = merge || rootIdAttr.isEmpty() ? null : rootIdAttr.substring(rootIdAttr.indexOf('/') + 1);
        return new LayoutFile(merge ? "android.view.View" : type(root), merge, views, rootId);
    }

    static void collect(Element el, Map<String, ViewInfo> views) {
        String idAttr = el.getAttributeNS(ANDROID, "id");
        if (idAttr.startsWith("@+id/") || idAttr.startsWith("@id/")) {
            String id = idAttr.substring(idAttr.indexOf('/') + 1);
            String tag = el.getTagName();
            if (tag.equals("include")) {
                String layout = el.getAttribute("layout");
                views.putIfAbsent(id, new ViewInfo(id, null, layout.substring(layout.indexOf('/') + 1)));
            } else if (!tag.equals("fragment") && !tag.equals("requestFocus") && !tag.equals("tag")) {
                views.putIfAbsent(id, new ViewInfo(id, type(el), null));
            }
        }
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element child) collect(child, views);
        }
    }

    static String type(Element el) {
        String tag = el.getTagName();
        if (tag.equals("view")) tag = el.getAttribute("class");
        if (tag.contains(".")) return tag;
        switch (tag) {
            case "View": case "ViewGroup": case "ViewStub": case "SurfaceView": case "TextureView":
                return "android.view." + tag;
            case "WebView":
                return "android.webkit.WebView";
            case "merge": case "include": case "fragment":
                return "android.view.View";
            default:
                return "android.widget." + tag;
        }
    }

    static String generate(String pkg, String cls, String layoutName, List<LayoutFile> configs, java.util.Set<String> known) {
        LayoutFile first = configs.get(0);
        boolean merge = first.merge();
        String rootType = first.rootType();
        for (LayoutFile c : configs) if (!c.rootType().equals(rootType)) rootType = "android.view.View";
        // the root's own id names the root view itself (findChildViewById looks only below it)
        String rootId = first.rootId();
        for (LayoutFile c : configs) if (!java.util.Objects.equals(c.rootId(), rootId)) rootId = null;
        // union of ids across configurations; type must agree, else View; nullable if not in all
        Map<String, ViewInfo> all = new LinkedHashMap<>();
        Map<String, Integer> count = new LinkedHashMap<>();
        for (LayoutFile c : configs) {
            for (ViewInfo v : c.views().values()) {
                ViewInfo prev = all.get(v.id());
                if (prev == null) all.put(v.id(), v);
                else if (prev.includeLayout() == null && v.includeLayout() == null && !prev.type().equals(v.type()))
                    all.put(v.id(), new ViewInfo(v.id(), "android.view.View", null));
                count.merge(v.id(), 1, Integer::sum);
            }
        }
        StringBuilder s = new StringBuilder();
        s.append("// Generated by scripts/ViewBindingGen.java. Do not edit.\n");
        s.append("package ").append(pkg).append(".databinding;\n\n");
        s.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n");
        s.append("import androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\n");
        s.append("import androidx.viewbinding.ViewBinding;\nimport androidx.viewbinding.ViewBindings;\n");
        s.append("import ").append(pkg).append(".R;\n\n");
        s.append("public final class ").append(cls).append(" implements ViewBinding {\n");
        s.append("  @NonNull private final ").append(rootType).append(" rootView_;\n");
        for (ViewInfo v : all.values()) {
            boolean nullable = count.get(v.id()) < configs.size();
            s.append("  ").append(nullable ? "@Nullable" : "@NonNull").append(" public final ")
             .append(fieldType(v, known)).append(' ').append(camel(v.id())).append(";\n");
        }
        // constructor
        s.append("\n  private ").append(cls).append("(@NonNull ").append(rootType).append(" rootView_");
        for (ViewInfo v : all.values()) s.append(", ").append(fieldType(v, known)).append(' ').append(camel(v.id()));
        s.append(") {\n    this.rootView_ = rootView_;\n");
        for (ViewInfo v : all.values()) s.append("    this.").append(camel(v.id())).append(" = ").append(camel(v.id())).append(";\n");
        s.append("  }\n\n");
        s.append("  @Override @NonNull public ").append(rootType).append(" getRoot() { return rootView_; }\n\n");
        String layoutRef = "R.layout." + layoutName;
        if (merge) {
            s.append("  @NonNull public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {\n");
            s.append("    if (parent == null) throw new NullPointerException(\"parent\");\n");
            s.append("    inflater.inflate(").append(layoutRef).append(", parent);\n");
            s.append("    return bind(parent);\n  }\n\n");
        } else {
            s.append("  @NonNull public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater) {\n");
            s.append("    return inflate(inflater, null, false);\n  }\n\n");
            s.append("  @NonNull public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {\n");
            s.append("    View root = inflater.inflate(").append(layoutRef).append(", parent, false);\n");
            s.append("    if (attachToParent) parent.addView(root);\n");
            s.append("    return bind(root);\n  }\n\n");
        }
        s.append("  @NonNull public static ").append(cls).append(" bind(@NonNull View rootView_) {\n");
        boolean anyRequired = all.values().stream().anyMatch(v -> count.get(v.id()) == configs.size());
        if (!anyRequired) { // nothing can be missing: no label/throw (javac: unreachable statement)
            for (ViewInfo v : all.values()) {
                String t = fieldType(v, known);
                if (v.includeLayout() != null && known.contains(v.includeLayout())) {
                    s.append("    View ").append(camel(v.id())).append("View = ViewBindings.findChildViewById(rootView_, R.id.").append(v.id()).append(");\n");
                    s.append("    ").append(t).append(' ').append(camel(v.id())).append(" = ").append(camel(v.id())).append("View == null ? null : ").append(t).append(".bind(").append(camel(v.id())).append("View);\n");
                } else {
                    s.append("    ").append(t).append(' ').append(camel(v.id())).append(" = ")
                     .append(v.id().equals(rootId) ? "(" + t + ") rootView_" : "ViewBindings.findChildViewById(rootView_, R.id." + v.id() + ")").append(";\n");
                }
            }
            s.append("    return new ").append(cls).append("((").append(rootType).append(") rootView_");
            for (ViewInfo v : all.values()) s.append(", ").append(camel(v.id()));
            s.append(");\n  }\n}\n");
            return s.toString();
        }
        s.append("    int id_;\n    missingId: {\n");
        for (ViewInfo v : all.values()) {
            String name = camel(v.id());
            boolean nullable = count.get(v.id()) < configs.size();
            s.append("      id_ = R.id.").append(v.id()).append(";\n");
            if (v.includeLayout() != null && known.contains(v.includeLayout())) {
                String b = pascal(v.includeLayout()) + "Binding";
                s.append("      View ").append(name).append("View = ViewBindings.findChildViewById(rootView_, id_);\n");
                if (!nullable) s.append("      if (").append(name).append("View == null) break missingId;\n");
                s.append("      ").append(b).append(' ').append(name).append(" = ").append(name).append("View == null ? null : ")
                 .append(b).append(".bind(").append(name).append("View);\n");
            } else {
                String t = fieldType(v, known);
                s.append("      ").append(t).append(' ').append(name).append(" = ")
                 .append(v.id().equals(rootId) ? "(" + t + ") rootView_" : "ViewBindings.findChildViewById(rootView_, id_)").append(";\n");
                if (!nullable) s.append("      if (").append(name).append(" == null) break missingId;\n");
            }
        }
        s.append("      return new ").append(cls).append("((").append(rootType).append(") rootView_");
        for (ViewInfo v : all.values()) s.append(", ").append(camel(v.id()));
        s.append(");\n    }\n");
        s.append("    String missingId = rootView_.getResources().getResourceName(id_);\n");
        s.append("    throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));\n  }\n}\n");
        return s.toString();
    }

    static String fieldType(ViewInfo v, java.util.Set<String> known) {
        if (v.includeLayout() != null) return known.contains(v.includeLayout()) ? pascal(v.includeLayout()) + "Binding" : "android.view.View";
        return v.type();
    }

    static String pascal(String snake) {
        String c = camel(snake);
        return Character.toUpperCase(c.charAt(0)) + c.substring(1);
    }

    static String camel(String snake) {
        StringBuilder b = new StringBuilder();
        boolean up = false;
        for (char ch : snake.toCharArray()) {
            if (ch == '_' || ch == '-' || ch == '.') { up = b.length() > 0; continue; }
            b.append(up ? Character.toUpperCase(ch) : ch);
            up = false;
        }
        return b.toString();
    }
}
