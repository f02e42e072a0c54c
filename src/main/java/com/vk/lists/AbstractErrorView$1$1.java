/*
 * Runnable that, when run, calls retry() on the errorView held by its AbstractErrorView$1 owner.
 */
package com.vk.lists;

class AbstractErrorView$1$1 implements Runnable {
    final AbstractErrorView$1 owner;

    AbstractErrorView$1$1(AbstractErrorView$1 abstractErrorView) {
        this.owner = abstractErrorView;
    }

    @Override
    public void run() {
        this.owner.errorView.retry();
    }
}
