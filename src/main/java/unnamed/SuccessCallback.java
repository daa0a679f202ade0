/*
 * Single-method callback that takes one ResultT value through onSuccess.
 */
package unnamed;

public interface SuccessCallback<ResultT> {
    void onSuccess(ResultT result);
}
