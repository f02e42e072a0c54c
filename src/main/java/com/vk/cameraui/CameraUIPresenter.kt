package com.vk.cameraui

import android.app.ProgressDialog
import android.net.Uri
import android.widget.Toast
import com.vk.camera.camera1.Camera1View
import com.vk.cameraui.entities.CameraPhotoParameters
import com.vk.api.l.MasksGetCatalog
import com.vk.cameraui.widgets.ErrorDismissConsumer
import com.vk.cameraui.widgets.MasksCountConsumer
import com.vk.cameraui.widgets.MasksErrorConsumer
import com.vk.lists.PaginationHelper
import com.vk.lists.attachTo
import com.vk.mediastore.MediaStorage
import com.vk.mediastore.system.MediaStoreEntry
import com.vk.stories.masks.MasksAdapter
import com.vk.stories.masks.MasksLoader
import com.dalsaza.lite.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.io.File

/**
 * The story camera's actions: capture (once the camera has opened), switch, settings, the masks
 * toggle and the mode tabs. A photo goes to the host with the peers it is for.
 */
class CameraUIPresenter(private val view: CameraUIView, private val host: Host, private val peerIds: List<Int>) {

    interface Host {
        /** False while the screen can't act, for example once it is paused. */
        fun isActive(): Boolean

        fun photoFile(): File

        fun onPhotoTaken(parameters: CameraPhotoParameters)

        fun openSettings()

        /** Opens the story editor over the camera for a video of the gallery. */
        fun openEditor(video: Uri)
    }

    var stateDisposable: Disposable? = null
    var stateSubject: PublishSubject<Boolean>? = null
    private var captureDisposable: Disposable? = null
    private var tabPosition = 0
    private var masksLoader: MasksLoader? = null
    private val masksCount: Disposable
    private val gallery: Disposable
    private var galleryPick: Disposable? = null

    init {
        view.presenter = this
        view.camera.setOpenListener(Runnable { onCameraOpened() })
        masksCount = MasksGetCatalog().toUiObservable()
                .map { catalog -> catalog.sumOf { it.masks.size } }
                .subscribe(MasksCountConsumer<Int>(view.masksWrap), MasksErrorConsumer<Int>(view.masksWrap))
        // The gallery strip: the photos and videos of the media store's first album (all of them), if it can be read.
        gallery = Observable.fromCallable { MediaStorage.loadAlbums(view.context, MediaStorage.ALL) }
                .flatMap { Observable.create(AlbumEmitter(it)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ albums -> view.showGallery(albums.firstOrNull()?.getItems() ?: emptyList()) }, { view.showGallery(emptyList()) })
    }

    /** A gallery photo goes to the host as a taken one would, copied into the host's photo file; a video opens the editor. */
    fun onGalleryPick(entry: MediaStoreEntry) {
        if (!canHandleClick() || galleryPick != null) return
        if (entry.isVideo) {
            host.openEditor(entry.uri)
            return
        }
        val resolver = view.context.contentResolver
        val file = host.photoFile()
        galleryPick = Observable.fromCallable {
            resolver.openInputStream(entry.uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            file
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { galleryPick = null }
                .subscribe({ host.onPhotoTaken(CameraPhotoParameters(it, peerIds)) },
                        { Toast.makeText(view.context, R.string.camera_gallery_failed, Toast.LENGTH_SHORT).show() })
    }

    fun canHandleClick(): Boolean = host.isActive()

    fun getTabPosition(): Int = tabPosition

    fun onTabSelected(position: Int) {
        tabPosition = position
    }

    fun onCaptureClick() {
        whenCameraOpened { capture() }
    }

    fun onSwitchClick() {
        view.secondaryGuard.activate()
        view.camera.switchCamera()
        view.secondaryGuard.release()
    }

    fun onSettingsClick() {
        host.openSettings()
    }

    /** Opens the masks strip, which loads the catalog the first time. */
    fun onUntoggledClick() {
        view.setToggled(true)
        if (masksLoader == null) {
            val adapter = MasksAdapter()
            val loader = MasksLoader(adapter)
            masksLoader = loader
            val list = view.masksView.getPagindatedView()
            list.setAdapter(adapter)
            PaginationHelper.createWithStartFrom(loader).attachTo(list)
        }
    }

    fun onToggledClick() {
        view.setToggled(false)
    }

    /** Runs action now when the camera is open, else once it opens (one waiting action at a time). */
    private fun whenCameraOpened(action: () -> Unit) {
        if (view.camera.isOpened) {
            action()
        } else if (stateSubject == null) {
            val subject = PublishSubject.create<Boolean>()
            stateSubject = subject
            stateDisposable = subject.subscribeWith(StateObserver(this, action))
        }
    }

    private fun onCameraOpened() {
        val subject = stateSubject ?: return
        subject.onNext(true)
        subject.onComplete()
    }

    private fun capture() {
        view.primaryGuard.activate()
        val dialog = ProgressDialog(view.context)
        dialog.setMessage(view.context.getString(R.string.camera_saving))
        dialog.show()
        captureDisposable = Observable.create<File> { emitter ->
            view.camera.takePicture(host.photoFile(), object : Camera1View.PhotoCallback {
                override fun onPhoto(photo: File) {
                    emitter.onNext(photo)
                    emitter.onComplete()
                }

                override fun onError(error: Throwable) {
                    emitter.tryOnError(error)
                }
            })
        }.doOnDispose { dialog.dismiss() }
                .doFinally { view.primaryGuard.release() }
                .subscribe({ photo ->
                    dialog.dismiss()
                    host.onPhotoTaken(CameraPhotoParameters(photo, peerIds))
                }, ErrorDismissConsumer<File>(dialog))
    }

    fun destroy() {
        stateDisposable?.dispose()
        captureDisposable?.dispose()
        masksCount.dispose()
        gallery.dispose()
        galleryPick?.dispose()
        masksLoader?.disposables?.dispose()
    }
}
