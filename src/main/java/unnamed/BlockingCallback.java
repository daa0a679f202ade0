/*
 * Lets a thread block until one callback arrives: success and failure both release a one-count
 * latch that await waits on, discarding the result or exception.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class BlockingCallback implements SuccessCallback, FailureCallback {
    
    public final CountDownLatch latch = new CountDownLatch(1);

    public BlockingCallback(byte[] ignored) {}

    @Override
    public final void onSuccess(Object result) {
        this.latch.countDown();
    }

    @Override
    public final void onFailure(Exception exception) {
        this.latch.countDown();
    }

    public final void await() throws InterruptedException {
        this.latch.await();
    }
}
