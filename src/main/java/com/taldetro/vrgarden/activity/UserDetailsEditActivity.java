/*
 * Lets the user edit the stored profile and save it to the server. onCreate shows the progress
 * bar, binds the views, and calls GetData, which fills the form from the UserUtils singleton and
 * then shows the content. Tapping the avatar offers camera or gallery. onActivityResult chains
 * each pick into a square crop and keeps the cropped bitmap for upload. Save checks that the
 * nickname is not empty, and EditUser then posts the fields with the image as Base64. On code "0"
 * it stores the returned user and finishes; on any other code or an error it restores the form.
 */
package com.taldetro.vrgarden.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.base.BaseBackActivity;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.model.AppuserModel;
import com.taldetro.vrgarden.utils.Base64ImageHelper;
import com.taldetro.vrgarden.utils.PhotoUtils;
import com.taldetro.vrgarden.utils.UserUtils;
import com.taldetro.vrgarden.view.CircleImageView;

import java.io.File;
import java.util.Calendar;

/**
 * 用户编辑资料界面
 */
public class UserDetailsEditActivity extends BaseBackActivity implements View.OnClickListener {
    /**
     * Only these two views are bound through the ViewBinder. The fields after them are found by id
     * in initView, so they are null until initView has run.
     */
    @Bind(R.id.fragment_pb)
    ProgressBar fragment_pb;
    @Bind(R.id.content_layout)
    LinearLayout content_layout;
    CircleImageView user_edit_civ;
    TextView tv_save;
    EditText user_edit_et_nickname;
    EditText user_edit_et_motto;
    EditText user_edit_et_birth;
    ImageView user_edit_iv_boy;
    ImageView user_edit_iv_girl;

    /**
     * Taken from the "userid" intent extra and sent as "id" on save. It stays null when there is
     * no extra.
     */
    private String userid;
    /**
     * Sex code sent on save: "1" for the boy selector and "0" for the girl selector. GetData
     * always overwrites this default, using "1" when the stored sex is empty.
     */
    private String usersex = "0";

    /**
     * Latest cropped avatar. It is null until a crop result is decoded, and EditUser passes it to
     * bitmapToBase64 either way.
     */
    private Bitmap userbitmap;
    Uri imageUri;                               // 拍照输出的图片路径
    /**
     * Set by setImageURI and used as the output of cropCameraImg. The gallery path writes to
     * getTempFile instead.
     */
    private Uri imageCropUri;                   // 裁剪之后的图片路径
    private static final int RESULT_CAMERA_ONLY = 100;                  // 相机返回（单拍）
    private static final int RESULT_CAMERA_CROP_PATH_RESULT = 101;      // 相机裁剪后的返回
    private static final int RESULT_ALBUM_CROP_PATH = 200;              // 选择照片返回
    private static final int RESULT_ALBUM_CROP_PATH_RESULT = 201;       // 选择照片裁剪

    /**
     * Set once a cropped photo is shown. After that, the sex selectors no longer swap in a default
     * avatar.
     */
    boolean isPhoto = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details_edit);
        // Must follow setContentView, because it looks up fragment_pb and content_layout in the
        // inflated layout, and both are used on the next lines.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            userid = intent.getStringExtra("userid");
        }
        fragment_pb.setVisibility(View.VISIBLE);
        content_layout.setVisibility(View.GONE);
        // initView must run before GetData, which writes into the views that initView finds.
        initView();
        SetTitle(getResources().getString(R.string.user_data));
        GetData();
    }

    /**
     * Reads the profile only from the UserUtils singleton, with no network call. A non-empty
     * avatar path is loaded with Glide. Otherwise the default background follows the sex: "1" or
     * empty gives the boy image, and any other non-empty value gives the girl image.
     */
    private void GetData() {
        String avatarpath = UserUtils.getInstance().getAvatarpath();
        String nickName = UserUtils.getInstance().getNickname();
        String motto = UserUtils.getInstance().getMotto();
        String sex=UserUtils.getInstance().getSex();
        String birth=UserUtils.getInstance().getBirth();
        if(!TextUtils.isEmpty(avatarpath)){
            Glide.with(UserDetailsEditActivity.this).load(avatarpath).crossFade().into(user_edit_civ);
        }else {
            if(!TextUtils.isEmpty(sex)){
                if(sex.equals("1")){
                    user_edit_civ.setBackgroundResource(R.mipmap.default_boy);
                }else {
                    user_edit_civ.setBackgroundResource(R.mipmap.default_girl);
                }
            }else {
                user_edit_civ.setBackgroundResource(R.mipmap.default_boy);
            }
        }
        // Selects the sex control the same way onClick does for each choice. An empty stored sex
        // is treated as "1", so usersex starts at "1".
        if(!TextUtils.isEmpty(sex)){
            if(sex.equals("1")){
                usersex="1";
                user_edit_iv_boy.setBackgroundResource(R.mipmap.image_boy);
                user_edit_iv_girl.setBackgroundResource(R.mipmap.image_girl2);
            }else {
                usersex="0";
                user_edit_iv_boy.setBackgroundResource(R.mipmap.image_boy2);
                user_edit_iv_girl.setBackgroundResource(R.mipmap.image_girl);
            }
        }else {
            usersex="1";
            user_edit_iv_boy.setBackgroundResource(R.mipmap.image_boy);
            user_edit_iv_girl.setBackgroundResource(R.mipmap.image_girl2);
        }
        user_edit_et_nickname.setText(nickName);
        user_edit_et_motto.setText(motto);
        user_edit_et_birth.setText(birth);
        // Reverses the visibility set in onCreate, now that every field is filled.
        fragment_pb.setVisibility(View.GONE);
        content_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the views that are not bound by ButterKnife and makes this activity the click handler
     * for save, avatar, birth field and both sex images. The save button starts hidden in the
     * shared layout and is shown here.
     */
    private void initView() {
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setOnClickListener(this);
        user_edit_civ = (CircleImageView) findViewById(R.id.user_edit_civ);
        user_edit_civ.setOnClickListener(this);
        user_edit_et_nickname = (EditText) findViewById(R.id.user_edit_et_nickname);
        user_edit_et_motto = (EditText) findViewById(R.id.user_edit_et_motto);
        user_edit_et_birth = (EditText) findViewById(R.id.user_edit_et_birth);
        user_edit_et_birth.setOnClickListener(this);
        // Asks the input method to hide the keyboard for the birth field, whose value is chosen
        // through the date dialog opened in onClick.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(user_edit_et_birth.getWindowToken(), 0);
        user_edit_iv_boy=(ImageView)findViewById(R.id.user_edit_iv_boy);
        user_edit_iv_boy.setOnClickListener(this);
        user_edit_iv_girl=(ImageView)findViewById(R.id.user_edit_iv_girl);
        user_edit_iv_girl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Clears any earlier error frame first. Only the nickname is required: an empty
                // one shows a toast and the error background and skips EditUser. Motto and birth
                // may be empty.
                user_edit_et_nickname.setBackgroundResource(R.drawable.edit_frame);
                String nickName = user_edit_et_nickname.getText().toString();
                if (!TextUtils.isEmpty(nickName)) {
                    EditUser();
                } else {
                    Toast.makeText(UserDetailsEditActivity.this, getResources().getString(R.string.error_nickname), Toast.LENGTH_LONG).show();
                    user_edit_et_nickname.setBackgroundResource(R.mipmap.edit_error);
                }
                break;
            case R.id.user_edit_civ:
                // Each option starts its activity and then dismisses the dialog. The camera option
                // goes through takeCameraOnly, and the gallery option requests any image type with
                // code RESULT_ALBUM_CROP_PATH. Both continue in onActivityResult.
                final Dialog dialog = new Dialog(UserDetailsEditActivity.this, R.style.MyDialog);
                View dialog_image = LayoutInflater.from(UserDetailsEditActivity.this).inflate(R.layout.dialog_photo, null);
                LinearLayout dialog_photo_layout_Photograph = (LinearLayout) dialog_image.findViewById(R.id.dialog_photo_layout_Photograph);
                LinearLayout dialog_photo_layout_Album = (LinearLayout) dialog_image.findViewById(R.id.dialog_photo_layout_Album);
                dialog_photo_layout_Photograph.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takeCameraOnly();
                        dialog.dismiss();
                    }
                });
                dialog_photo_layout_Album.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                        intent.setType("image/*");
                        startActivityForResult(intent, RESULT_ALBUM_CROP_PATH);
                        dialog.dismiss();
                    }
                });
                dialog.setTitle(getResources().getString(R.string.txt_head_portrait));
                dialog.setContentView(dialog_image);
                dialog.getWindow().setWindowAnimations(R.style.dialogBottomStyle);
                dialog.show();
                break;
            case R.id.user_edit_et_birth:
                final Dialog dialogBirth = new Dialog(UserDetailsEditActivity.this, R.style.MyDialog);
                View dialogBirthView = LayoutInflater.from(UserDetailsEditActivity.this).inflate(R.layout.dialog_birth, null);
                final DatePicker dp = (DatePicker) dialogBirthView.findViewById(R.id.dialog_birth_dp);
                Button dialog_birth_btn_confirm = (Button) dialogBirthView.findViewById(R.id.dialog_birth_btn_confirm);
                Button dialog_birth_btn_cancel = (Button) dialogBirthView.findViewById(R.id.dialog_birth_btn_cancel);
                // Prefills the picker from text in year-month-day form with a 1-based month. For
                // example, "1990-3-7" becomes updateDate(1990, 2, 7), because DatePicker months
                // count from 0.
                if(!TextUtils.isEmpty(user_edit_et_birth.getText())){
                    String[] parts=user_edit_et_birth.getText().toString().split("-");
                    int myear=Integer.parseInt(parts[0]);
                    int mmonth=Integer.parseInt(parts[1])-1;
                    int mday=Integer.parseInt(parts[2]);
                    dp.updateDate(myear,mmonth,mday);
                }
                dialog_birth_btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Compares the picked day at 00:00:00 with the current time. A later date
                        // keeps the dialog open and shows a toast. Today passes, because its start
                        // is not after now.
                        Calendar calendar = Calendar.getInstance();
                        Calendar tempCalendar = Calendar.getInstance();
                        tempCalendar.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth(), 0, 0, 0);
                        if (tempCalendar.after(calendar)) {
                            showToast(getActivity().getResources().getString(R.string.no_later));
                        } else {
                            int year = dp.getYear();
                            int month = dp.getMonth() + 1;
                            int day = dp.getDayOfMonth();
                            // Writes the date without zero padding, for example 7 March 1990 as
                            // "1990-3-7". This is the same form the prefill above parses and
                            // EditUser sends.
                            user_edit_et_birth.setText(year + "-" + month + "-" + day);
                            dialogBirth.dismiss();
                        }
                    }
                });
                dialog_birth_btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBirth.dismiss();
                    }
                });
                dialogBirth.setContentView(dialogBirthView);
                dialogBirth.show();
                break;
            case R.id.user_edit_iv_boy:
                // Updates usersex and both selector images. The avatar changes to the matching
                // default only when there is no stored avatar path and no photo has been cropped
                // on this screen.
                usersex="1";
                user_edit_iv_boy.setBackgroundResource(R.mipmap.image_boy);
                user_edit_iv_girl.setBackgroundResource(R.mipmap.image_girl2);
                if(TextUtils.isEmpty(UserUtils.getInstance().getAvatarpath())&&!isPhoto){
                    user_edit_civ.setImageResource(R.mipmap.default_boy);
                }
                break;
            case R.id.user_edit_iv_girl:
                // Mirror of the boy case, with code "0".
                usersex="0";
                user_edit_iv_boy.setBackgroundResource(R.mipmap.image_boy2);
                user_edit_iv_girl.setBackgroundResource(R.mipmap.image_girl);
                if(TextUtils.isEmpty(UserUtils.getInstance().getAvatarpath())&&!isPhoto){
                    user_edit_civ.setImageResource(R.mipmap.default_girl);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Swaps the form for the progress bar until the callback runs. The JSON always holds id,
     * nickname and sex. Motto is sent as "" when blank, while birth is left out entirely when
     * blank, so the server is not sent an empty birth.
     */
    private void EditUser() {
        fragment_pb.setVisibility(View.VISIBLE);
        content_layout.setVisibility(View.GONE);
        JSONObject json = new JSONObject();
        json.put("id", userid);
        json.put("nickname", user_edit_et_nickname.getText().toString());
        json.put("sex", usersex);
        if(!TextUtils.isEmpty(user_edit_et_motto.getText().toString())){
            json.put("motto", user_edit_et_motto.getText().toString());
        }else {
            json.put("motto", "");
        }
        if(!TextUtils.isEmpty(user_edit_et_birth.getText().toString())){
            json.put("birth", user_edit_et_birth.getText().toString());
        }
        // Posts the JSON together with the Base64 form of userbitmap. Both callback paths restore
        // the content view, so the form reappears unless the save succeeds and the activity
        // finishes.
        HttpManager.post("appuserToAppAction!updateAppuserFromApp.do?", json, Base64ImageHelper.bitmapToBase64(userbitmap), new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonRes = JSON.parseObject(result);
                // Only code "0" counts as success: the returned user replaces the stored profile,
                // which UserDetailsShowActivity reads back in onResume, and then this screen
                // closes. Any other code, or none, is a failed save.
                if ("0".equals(jsonRes.getString("code"))) {
                    AppuserModel model = JSON.parseObject(jsonRes.getString("appuser"), AppuserModel.class);
                    UserUtils.SetUserSharedPreferences(model);
                    Toast.makeText(UserDetailsEditActivity.this, getResources().getString(R.string.save_ok), Toast.LENGTH_LONG).show();
                    fragment_pb.setVisibility(View.GONE);
                    content_layout.setVisibility(View.VISIBLE);
                    finish();
                } else {
                    // A code other than "0", or a missing code, goes through the same path as a
                    // network error. The user sees the same failure toast and keeps the entered
                    // values.
                    onError(null, false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Does not finish, so the user can correct the input and press save again.
                Toast.makeText(UserDetailsEditActivity.this, getResources().getString(R.string.save_no), Toast.LENGTH_LONG).show();
                fragment_pb.setVisibility(View.GONE);
                content_layout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 准备拍照及裁剪用的临时文件
     */
    private void setImageURI() {
        // Both files sit at the root of external storage. Deleting them first means the camera and
        // crop outputs start from empty files. This must run before the capture intent, since the
        // capture writes to imageUri and cropCameraImg writes to imageCropUri.
        String path = Environment.getExternalStorageDirectory() + "";
        File file = new File(path + "/temp.jpg");
        if (file.exists()) {
            file.delete();
        }
        imageUri = Uri.fromFile(file);
        // 裁剪
        File file2 = new File(path + "/temp_crop.jpg");
        if (file2.exists()) {
            file2.delete();
        }
        imageCropUri = Uri.fromFile(file2);
    }

    /**
     * 拍照
     */
    private void takeCameraOnly() {
        setImageURI();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With return-data false, the photo is expected in the EXTRA_OUTPUT file rather than in
        // the result intent. The RESULT_CAMERA_ONLY branch therefore only needs imageUri.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, RESULT_CAMERA_ONLY);
    }

    private File getTempFile() {
        File imageFile = null;
        try {
            // Always the same path. cropAlbumImg writes the crop here, and the
            // RESULT_ALBUM_CROP_PATH_RESULT branch calls getTempFile again to read the same file.
            imageFile = new File(Environment.getExternalStorageDirectory() + "/temp_album_crop.jpg");

        } catch (Exception e) {
            Log.d("jdoe", e.getMessage());
        }
        return imageFile;
    }

    /**
     * 调用系统方法裁剪图片 相机回调
     */
    public void cropCameraImg(Uri uri) {
        // Requests a 1:1 crop scaled to 700 by 700, written as JPEG to imageCropUri, with the
        // result delivered as RESULT_CAMERA_CROP_PATH_RESULT. Only the camera path adds
        // circleCrop.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 700);
        intent.putExtra("outputY", 700);
        intent.putExtra("return-data", false);
        intent.putExtra("circleCrop", true);
        // 将裁剪好的图输出到所建文件夹
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, RESULT_CAMERA_CROP_PATH_RESULT);
    }

    /**
     * 调用系统方法裁剪图片 相册回调
     */
    public void cropAlbumImg(Uri uri) {
        // 裁剪结果输出到临时文件
        final File file = getTempFile();

        // Same 1:1, 700 by 700 crop as the camera path, but written to the fixed temp file and
        // delivered as RESULT_ALBUM_CROP_PATH_RESULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 700);
        intent.putExtra("outputY", 700);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, RESULT_ALBUM_CROP_PATH_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result other than RESULT_OK, such as a cancel, is ignored. The avatar, userbitmap and
        // isPhoto keep their current values.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                /**
                 * 拍照回调
                 * 相当于回调1
                 */
                case RESULT_CAMERA_ONLY:
                    cropCameraImg(imageUri);  // 相机返回后调用 照相裁剪方法 回调 2
                    break;
                /**
                 * 选择照片回调
                 * 相当于回调1
                 */
                case RESULT_ALBUM_CROP_PATH:
                    // The gallery returns a content uri. PhotoUtils resolves it to a file path,
                    // which is wrapped as a file uri for the crop intent.
                    String picPath = PhotoUtils.parsePicturePath(this, data.getData());     // 获取相册界面选择的照片
                    File file = new File(picPath);
                    Uri uri = Uri.fromFile(file);
                    cropAlbumImg(uri);      // 相册选择照片后调用 相册裁剪方法 回调 3
                    break;
                /**
                 * 拍照后裁剪完成回调
                 * 相当于回调2
                 */
                case RESULT_CAMERA_CROP_PATH_RESULT:
                    try {
                        // Reads the cropped file back through the content resolver. If that
                        // throws, the exception is only logged and the previous avatar stays.
                        // Unlike the gallery branch, this bitmap is not passed through
                        // compressImage.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageCropUri);
                        user_edit_civ.setImageBitmap(bitmap);
                        userbitmap=bitmap;
                        isPhoto=true;
                    } catch (Exception e) {
                        Log.e("Exception", e.getMessage(), e);
                    }
                    break;
                /**
                 * 相册选择照片裁剪完成回调
                 * 相当于回调3
                 */
                case RESULT_ALBUM_CROP_PATH_RESULT:
                    // The crop is written to the temp file (return-data is false), so the result
                    // intent may have no extras, or be null; the image comes from the file.
                    Bitmap bitmap1=BitmapFactory.decodeFile(getTempFile().getAbsolutePath(), null);
                    // decodeFile gives null when the file is missing or cannot be decoded, and
                    // then nothing changes. Otherwise the image is compressed by PhotoUtils before
                    // it is shown and kept for upload.
                    if(bitmap1!=null){
                        bitmap1=PhotoUtils.compressImage(bitmap1);
                        user_edit_civ.setImageBitmap(bitmap1);
                        userbitmap=bitmap1;
                        isPhoto=true;
                    }
                    break;
            }
        }
    }
}
