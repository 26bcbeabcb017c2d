/*
 * Uploads a local image file as a multipart form part named "file" and passes the string returned
 * by the server to the view. Failures while building or subscribing the request show a toast, and
 * failures while reading the response hand null to the view.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.BasePresenter2;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.ChoosePhotoContract;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.google.gson.JsonElement;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChoosePhotoPresenter extends BasePresenter2<ChoosePhotoContract.View> implements ChoosePhotoContract.presenter {
    @Override
    public void uploadPhoto(String file) {
        try{
            File publicfile = new File(file);
            RequestBody requestFile1 = RequestBody.create(MediaType.parse("multipart/form-data"), publicfile);
            // The size is logged in whole kilobytes by integer division, so a 1500-byte file logs
            // 1.
            LogUtil.d1("jsmith", "--长传文件大小 = %d kb", publicfile.length() / 1024);
            MultipartBody.Part body1 = MultipartBody.Part.createFormData("file", publicfile.getName(), requestFile1);
            subscribeApi(api.uploadFile(body1), new CommonSubscriber<RespResult<JsonElement>>() {
                @Override
                public void onNext(RespResult<JsonElement> result) {
                    try {
                        LogUtil.e("---->onNext():"+result.getIncludeNull());
                        // The response data must be a JSON primitive; anything else, or a null
                        // payload, throws and lands in the catch below, which reports null to the
                        // view.
                        String avatar = result.get().getAsString();
                        view.ChossePhoto(avatar);
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.ChossePhoto(null);
                    }

                }
            });
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.show("文件解析失败，请重新选择或拍照");
        }

    }
}
