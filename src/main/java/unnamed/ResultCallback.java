/*
 * Single-method callback that receives a Task of ResultT through onResult.
 */
package unnamed;

public interface ResultCallback<ResultT> {
    void onResult(Task<ResultT> task);
}
