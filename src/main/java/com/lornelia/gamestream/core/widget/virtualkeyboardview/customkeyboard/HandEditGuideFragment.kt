/*
 * Runs a four-step overlay guide for editing the virtual keyboard. onCreateView inflates the
 * layout once, and initGuideViews looks up the step views, shows step 1 and wires the buttons to
 * onClick. Each click in onClick hides the current step and reveals the next one. Step 3 is a
 * KeyboardAliasGuide that moves on to step 4 through its own OnNextListener. The final button
 * hides step 4, clears the first-edit flag when the fragment was made for the edit guide, and asks
 * the callback to refresh.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lornelia.base.db.SPController
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.UpdateCallback

class HandEditGuideFragment : Fragment(), View.OnClickListener {
    private var rootView: View? = null
    private lateinit var guideView1:View
    private lateinit var guideView2:View
    private lateinit var guideView3:KeyboardAliasGuide
    private lateinit var guideView4:View
    private var callback: UpdateCallback? = null
    companion object {
        @JvmStatic
        fun newInstance(arg: String): HandEditGuideFragment{
            // The tag is read back in onClick, where only the value "editGuide" makes the final
            // step save the first-edit flag.
            val args = Bundle()
            args.putString("editArgTag", arg)
            val fragment: HandEditGuideFragment = HandEditGuideFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initGuideViews(){
        guideView1 = rootView!!.findViewById(R.id.hand_edit_course_1)
        guideView1.visibility = View.VISIBLE
        // Each step layout has both a handle section and an edit section, and the guide shows only
        // the handle part. Steps 2 and 4 get the same toggle but keep whatever visibility the
        // layout gives them.
        guideView1.findViewById<View>(R.id.llt_content_handle).visibility = View.VISIBLE
        guideView1.findViewById<View>(R.id.llt_edit_content).visibility = View.GONE

        guideView2 = rootView!!.findViewById(R.id.hand_edit_course_2)
        guideView2.findViewById<View>(R.id.llt_content_handle).visibility = View.VISIBLE
        guideView2.findViewById<View>(R.id.llt_edit_content).visibility = View.GONE

        guideView3 = rootView!!.findViewById(R.id.hand_edit_course_3)
        guideView3.showStep(0,childFragmentManager)
        guideView3.listener = object :KeyboardAliasGuide.OnNextListener{
            override fun onNext() {
                guideView3.visibility = View.GONE
                guideView4.visibility = View.VISIBLE
            }
        }

        guideView4 = rootView!!.findViewById(R.id.hand_edit_course_4)
        guideView4.findViewById<View>(R.id.llt_content_handle).visibility = View.VISIBLE
        guideView4.findViewById<View>(R.id.llt_edit_content).visibility = View.GONE

        rootView!!.findViewById<View>(R.id.dl_handle_next_1).setOnClickListener(this)
        rootView!!.findViewById<View>(R.id.dl_handle_next_2).setOnClickListener(this)
        rootView!!.findViewById<View>(R.id.dl_handle_i_know).setOnClickListener(this)
        // Touches on the overlay are consumed here, so they do not reach the views underneath it.
        rootView!!.setOnTouchListener(ConsumeTouchListener);
    }

    fun getCallback(): UpdateCallback? {
        return callback
    }

    fun setCallback(callback: UpdateCallback?) {
        this.callback = callback
    }

    override fun onClick(v: View?) {
        if(v == null){
            return
        }
        when(v.id){
            R.id.dl_handle_next_1 ->{
                guideView1.visibility = View.GONE
                guideView2.visibility = View.VISIBLE
            }
            R.id.dl_handle_next_2 ->{
                guideView2.visibility = View.GONE
                guideView3.visibility = View.VISIBLE
            }
            R.id.dl_handle_i_know ->{
                // This needs the arguments that newInstance sets, because the !! throws if the
                // arguments are missing.
                if ("editGuide" == arguments!!.getString("editArgTag")) {
                    // The flag is written to the preference store that matches the current mode,
                    // either the local store or the regular one.
                    if (GameStreamActivity.isLocalMode) {
                        SPControllerLocal.getInstance().setBooleanValue("key_is_first_edit_gkeyboard", false)
                    } else {
                        SPController.getInstance().setBooleanValue("key_is_first_edit_gkeyboard", false)
                    }
                }
                guideView4.visibility = View.GONE
                callback?.refresh()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,

        ): View? {
        // The root view is kept when the view is re-created, so the guide is set up only once and
        // the visibility of each step is kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_gkeyboard_hand_edit_course, container, false)
            initGuideViews()
        } else {
            // A view can have only one parent, so a reused root that is still attached to its old
            // container would make the new parent's addView throw.
            if (rootView!!.parent != null) {
                val parent = rootView!!.parent as ViewGroup
                parent.removeView(rootView)
            }
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
