package ru.pelraro.libverify.storage;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): the delayed commit of a DelayedStorage. */
final class CommitTask implements Runnable {
    private final DelayedStorage storage;

    CommitTask(DelayedStorage storage) {
        this.storage = storage;
    }

    @Override
    public void run() {
        storage.delegate.commit();
    }
}
