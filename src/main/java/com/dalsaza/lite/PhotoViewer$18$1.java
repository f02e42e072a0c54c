package com.dalsaza.lite;

class PhotoViewer$18$1 implements Runnable {
    final PhotoViewer$18 parent;

    PhotoViewer$18$1(PhotoViewer$18 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Applies the parent request's response data to the viewer while its photo is still shown.
        if (PhotoViewer.getPhoto(this.parent.viewer) == this.parent.photo) {
            PhotoViewer.update(this.parent.viewer, this.parent.response.data);
        }
    }
}
