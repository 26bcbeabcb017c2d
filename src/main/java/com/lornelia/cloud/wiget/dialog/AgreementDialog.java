/*
 * Modal two-button agreement prompt that the back key and outside touches cannot close. The user's
 * choice goes to ServiceInfoContract as AGREE or DISAGREE, and the dialog then closes. The window
 * is centred, its height wraps the content, and its width is the screen's short side minus a fixed
 * dimension resource.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.ScreenUtils;

public class AgreementDialog extends AlertDialog implements View.OnClickListener{

    public static final int DISAGREE = 1;
    public static final int AGREE = 2;

    private ServiceInfoContract listener;

    private Button agreeButton;
    private Button disagreeButton;

    public AgreementDialog(Context context){
        super(context, R.style.loading_dialog);
        setCancelable(false);//不能取消
        setCanceledOnTouchOutside(false);//不能换回触摸取消
    }

    private void initViews(){
        agreeButton = findViewById(R.id.btn_agree);
        disagreeButton = findViewById(R.id.btn_disagree);

        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
    }

    public  ServiceInfoContract getListener() {
        return listener;
    }

    public  void setListener(ServiceInfoContract listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Views are matched against the buttons found in initViews. Any other view reaches dismiss
        // without a callback.
        if(view.equals(agreeButton)){
            if(listener != null) listener.onHintBtnClicked(AGREE);
        }else if(view.equals(disagreeButton)){
            if(listener != null) listener.onHintBtnClicked(DISAGREE);
        }
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_save_del);
        WindowManager.LayoutParams params = getWindow().getAttributes();  //获取dialog布局的参数
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Example: with a short side of 1080 px and px208 resolving to 208 px, the width is 1080 -
        // 208 = 872 px.
        params.width = (int)(ScreenUtils.getShortSide() - getContext().getResources().getDimension(R.dimen.px208));
        params.gravity = Gravity.CENTER;
        initViews();
    }


    public interface ServiceInfoContract {

        void onHintBtnClicked(int buttonCode);
    }
}
