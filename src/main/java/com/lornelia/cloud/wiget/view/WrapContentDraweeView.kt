/*
 * Shows an image from a URI in a Fresco drawee view and sizes the view to the image's proportions.
 * Each setImageURI call builds a new controller that carries one shared listener. When Fresco
 * delivers an intermediate or final image, the listener passes the image size to
 * updateAspectRatio, which sets the view's aspect ratio so that its other dimension follows the
 * image.
 */
package com.lornelia.cloud.wiget.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

class WrapContentDraweeView : SimpleDraweeView {

    /**
     * The same listener instance is attached to every controller this view builds, so each load
     * reports back through these callbacks.
     */
    private val controllerListener: BaseControllerListener<ImageInfo> = object : BaseControllerListener<ImageInfo>() {
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            updateAspectRatio(imageInfo)
        }

        override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {
            updateAspectRatio(imageInfo)
        }
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context, hierarchy: GenericDraweeHierarchy) : super(context, hierarchy)

    fun updateAspectRatio(info: ImageInfo?) {
        info?.apply {
            // A 400x200 image gives 2.0; null info leaves the current ratio unchanged.
            aspectRatio = width.toFloat() / height
        }
    }

    override fun setImageURI(uri: Uri?, callerContext: Any?) {
        // The cast throws ClassCastException if the inherited builder is not a pipeline builder.
        val builder = (controllerBuilder as PipelineDraweeControllerBuilder)
                .setControllerListener(controllerListener)
        // Kotlin sees Fresco's parameter as non-null; a null caller context leaves it unset.
        callerContext?.let { builder.setCallerContext(it) }
        controller = builder
                .setAutoPlayAnimations(true)
                .setUri(uri)
                .setOldController(controller)
                .build()
    }
}
