/*
 * Plays a list of keys as a timed macro. startCombo turns the list into a queue of press and
 * release steps, and dispatchNext sends one step to the registered KeyEventListener. It then
 * schedules QueueRunnable after that step's interval, which goes through ComboHandler on the main
 * looper to dispatch the next step or to report completion. Scroll keys are repeated every 30 ms
 * by ScrollRunnable while held. Progress and stop status go out as ComboResponseBean events on
 * EventBus, an InterruptComboKeyEvent stops the run, and queue access is guarded by lock.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.combo

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.lornelia.gamestream.core.bean.ComboResponseBean
import com.lornelia.gamestream.core.event.InterruptComboKeyEvent
import com.lornelia.gamestream.core.widget.dialog.bean.KeyConfigType
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ComboKey
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeyLabelChecker
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyEventListener
import constants.ApiConstants

@SuppressLint("StaticFieldLeak")
object ComboManager {
    /**
     * Identifies the combo now queued; lastHash records which combo the last status event belonged
     * to.
     */
    @Volatile
    private var comboHash = 0
    @Volatile
    private var lastHash = 0
    private var listener: KeyEventListener? = null
    private var lastStep: ComboStep? = null
    private val queue = mutableListOf<ComboStep>()
    private val lock = Any()
    private val mainHandler = ComboHandler(Looper.getMainLooper())
    private var handler: Handler? = null
    private var running = false

    private var scrollTask: Runnable? = null
    /**
     * -100 means no scroll key is being repeated.
     */
    private var pendingKey = -100

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Keeps the first listener set; once it is non-null, later calls cannot replace it. The call
     * also re-subscribes to EventBus after release has unsubscribed.
     */
    fun register(eventListener: KeyEventListener?) {
        this.listener ?: run {
            listener = eventListener
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun startCombo(comboKeys: List<ComboKey>, hashCode: Int) {
        if (comboKeys.isEmpty()) return
        synchronized(lock) {
            // Starting the same combo again while it still runs is ignored. A different combo
            // first cancels the running one, which releases any held key.
            if (hashCode == comboHash && queue.isNotEmpty()) {
                return
            } else if (hashCode != comboHash && queue.isNotEmpty()) {
                stopCombo()
            }
            comboHash = hashCode
            var cnt = 0
            for (comboKey in comboKeys) {
                // At most 10 keys are queued. Keys whose name maps to no key code are skipped and
                // not counted.
                if (cnt >= 10) break
                val keyName = comboKey.getKeyName()
                //判断键类型
                keyType = if (KeyLabelChecker.instance.isMouseKey(keyName)) {
                    2
                } else if (KeyLabelChecker.instance.isScrollKey(keyName)) {
                    3
                } else {
                    1
                }
                keyCodeText = KeyCodeUtil.getKeyCode(comboKey.getKeyName())
                if (TextUtils.isEmpty(keyCodeText)) {
                    continue
                }
                cnt += 1
                //键按下
                queue.add(
                    ComboStep(
                        comboKey.getKeyName(),
                        keyCodeText!!.toInt(),
                        keyType,
                        true,
                        comboKey.getHoldInterval()
                    )
                )
                //键抬起
                val interval = if (cnt == 10 || cnt == comboKeys.size) 0L else comboKey.getInterval()
                queue.add(ComboStep(comboKey.getKeyName(), keyCodeText!!.toInt(), keyType, false, interval))
            }
            // comboCount is the number of queued keys, so the queue starts with twice that many
            // steps.
            comboCount = cnt
            dispatchNext()
        }
    }

    /**
     * Cancels all pending steps and scroll repeats, then stops receiving EventBus events; the
     * listener stays set, and register re-subscribes.
     */
    fun release() {
        handler?.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    private fun dispatchNext() {
        synchronized(lock) {
            // Without a listener, the queue is left untouched and nothing is scheduled.
            val tempListener = listener ?: return
            if (queue.isNotEmpty()) {
                //处理连招切换热键瞬间 上一个组合还没执行完的情况
                if (lastHash == 0) lastHash = comboHash
                if (lastHash != comboHash) {
                    // 更新搓招状态
                    EventBus.getDefault().post(ComboResponseBean(false, 0, 0, lastHash))
                    lastHash = comboHash
                }
                val step = queue[0]
                // 更新搓招状态
                EventBus.getDefault().post(ComboResponseBean(true, comboCount, (comboCount * 2 - queue.size) / 2, comboHash))
                queue.removeAt(0)
                //滚轮事件需要循环 特殊处理
                if (step.type == 3) {
                    pendingKey = step.keyCode
                    if (step.down) {
                        //按下逻辑
                        ensureHandler()
                        tempListener.onKeyEvent(step.key, step.keyCode, step.down, step.type)
                        if (step.interval >= 30) {
                            handler!!.postDelayed(scrollTask!!, 30L)
                        }
                    } else {
                        handler?.removeCallbacks(scrollTask!!)
                    }
                } else {
                    tempListener.onKeyEvent(step.key, step.keyCode, step.down, step.type)
                }
                lastStep = step
                // The delay of this step drives the next one; once the queue is empty, the
                // runnable reports completion instead.
                mainHandler.postDelayed(QueueRunnable, step.interval)
            }
        }
    }

    private fun ensureHandler() {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        running = true
        if (scrollTask == null) {
            scrollTask = ScrollRunnable
        }
    }

    /**
     * Releases the key left pressed by the last dispatched step, so a combo cut off mid-press
     * leaves no key down. It then drops the remaining steps and resets the scroll state.
     */
    private fun stopCombo() {
        synchronized(lock) {
            lastStep?.let { lastStep ->
                if (lastStep.down) {
                    listener?.onKeyEvent(lastStep.key, lastStep.keyCode, false, lastStep.type)
                }
            }
            // 清空正在执行的队列
            if (queue.isNotEmpty()) {
                queue.clear()
            }
            EventBus.getDefault().post(ComboResponseBean(false, 0, 0, comboHash))
            mainHandler.removeCallbacksAndMessages(null)
            running = false
            if (handler != null && scrollTask != null) {
                handler!!.removeCallbacks(scrollTask!!)
            }
            pendingKey = -100
        }
    }

    /**
     * EventBus delivers this on the main thread, the same thread where the handlers dispatch
     * steps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun interruptCombo(interruptBean: InterruptComboKeyEvent) {
        if (interruptBean.isInterrupt) {
            stopCombo()
        }
    }

    /**
     * Runs after each step's delay and only posts a message, so dispatchNext is always reached
     * from ComboHandler on the main looper.
     */
    private object QueueRunnable : Runnable {
        const val COMBO_HANDLE_NEXT = 0x10
        const val COMBO_HANDLE_STOP = 0x11
        override fun run() {
            if (queue.size > 0) {
                mainHandler.sendEmptyMessage(COMBO_HANDLE_NEXT)
            } else {
                mainHandler.sendEmptyMessage(COMBO_HANDLE_STOP)
            }
        }
    }

    @SuppressLint("HandlerLeak")
    class ComboHandler constructor(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                QueueRunnable.COMBO_HANDLE_NEXT -> dispatchNext()
                QueueRunnable.COMBO_HANDLE_STOP -> {
                    // At the end of the queue, the type posted depends on the pass-through flag,
                    // followed by a final not-running status with the full key count.
                    EventBus.getDefault().post(KeyConfigType(if (ApiConstants.touchPassThrough) 102 else 100))
                    EventBus.getDefault().post(ComboResponseBean(false, comboCount, 0, comboHash))
                }
            }
        }
    }

    private var keyCodeText: String? = null
    private var keyType: Int = 1
    private var comboCount = 0

    private object ScrollRunnable : Runnable {
        override fun run() {
            // Stops repeating once stopCombo clears running or resets pendingKey; otherwise each
            // run reschedules itself 30 ms later.
            if (!running) return
            listener?.let {
                if (pendingKey != -100) {
                    it.onKeyEvent("scroller", pendingKey, true, 3)
                    handler!!.postDelayed(scrollTask!!, 30L)
                }
            }
        }
    }
}
