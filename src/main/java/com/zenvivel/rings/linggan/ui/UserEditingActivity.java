/*
 * Edits the signed-in user's profile: fills the form from an AccountProfile passed in the intent,
 * then lets the user change name, content text, gender, birthday and head image and saves them to
 * the server. A head image comes from the camera (startCamera, then saveCapturedPhoto) or the
 * gallery, and both paths end in a 1:1 crop whose output becomes photoFile. On save, a changed
 * head is sent first by ChunkedUploader; its completion stores uploadedHeadUrl and sends
 * MSG_SAVE_INFO, so uploadUserInfo runs next and includes that URL. Network work runs on
 * background threads and reports back through handler, whose callback shows toasts or starts the
 * info save on the main thread.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.permission.PermissionHelper;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.zenvivel.rings.linggan.util.ChunkedUploader;
import com.zenvivel.rings.linggan.util.Md5Utils;
import com.katherine.du.customdatepicker.widget.a_2;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shi.lingjue.R;

import app.config2.RingManager;
import app.model.ServerApi;
import app.model3.AccountProfile;
import app.model3.LoginUser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEditingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes handled by handlerCallback: 0 starts uploadUserInfo, while 1 and 2 show the
     * failure and sensitive-word toasts.
     */
    private static final int MSG_SAVE_INFO = 0;
    private static final int MSG_SAVE_FAILED = 1;
    private static final int MSG_SENSITIVE_WORD = 2;
    /**
     * Flags read by the save button: headChanged selects the upload-then-save path, infoChanged
     * alone saves the fields only, and with neither set the screen just closes.
     */
    private boolean infoChanged = false;
    private boolean headChanged = false;
    private View backButton;
    private View saveButton;
    private View datePickerView;
    private RoundedImageView headImage;
    private ImageView boyImage;
    private ImageView girlImage;
    private TextView birthdayText;
    private EditText nameEdit;
    private EditText contentEdit;
    private View contactLayout;
    private View cameraButton;
    private View photoButton;
    private View selectImageLayout;
    private a_2 datePicker;
    private boolean isMale;
    private AccountProfile userInfo;
    /**
     * Resume offset for the head upload, seeded from MiscUtils.getUploadPoint and overwritten by
     * each onProgress callback.
     */
    private long uploadId;
    /**
     * Set by the upload's onComplete from the reply's d field; when it is non-null, uploadUserInfo
     * sends it instead of the current image.
     */
    private String uploadedHeadUrl;
    public ChunkedUploader uploader;
    /**
     * Runs on the main thread, so background threads route the toasts and the follow-up info save
     * through it. Returning false lets Handler.handleMessage run as well, and that does nothing
     * here.
     */
    Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE_INFO:
                    uploadUserInfo();
                    break;
                case MSG_SENSITIVE_WORD:
                    ToastUtil.show(UserEditingActivity.this,"含有敏感词") ;
                    break;
                case MSG_SAVE_FAILED:
                    ToastUtil.show(UserEditingActivity.this,"保存失败") ;
                    break;

            }
            return false;
        }
    };

    /**
     * Built while the activity is constructed on the main thread, so it is bound to the main
     * looper.
     */
    Handler handler = new Handler(handlerCallback);
    /**
     * Line cap enforced by contentEdit's TextWatcher.
     */
    private int maxContentLines = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user extra is required, because fillUserInfo reads it straight away. fillUserInfo
        // also writes into view fields that only initViews assigns, so initViews must already have
        // run.
        userInfo = (AccountProfile) getIntent().getSerializableExtra("user");
        fillUserInfo();
        // The contact area is shown only when the login user is in the hot list.
        if (!RingManager.isLoginUserInHotList()) {
            contactLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages already queued so none of them runs against the destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Set by the photo and camera buttons and used by startCamera and saveCapturedPhoto; a
     * successful crop replaces it with the crop output.
     */
    File photoFile;
    /**
     * Media-store URI of the recompressed camera photo, or null when decoding or inserting failed;
     * onActivityResult crops only a non-null value.
     */
    Uri photoUri;

    /**
     * Requires photoFile to be set first; the camera writes the full-size photo to it and returns
     * with request code 100.
     */
    private void startCamera() {
        Intent ccamIntent;
        Uri pictureUri;
        if (Build.VERSION.SDK_INT >= 24) {
            ccamIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ccamIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pictureUri = FileProvider.getUriForFile(this, "com.zenvivel.rings.fileprovider", photoFile);
        } else {
            ccamIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            pictureUri = Uri.fromFile(photoFile);
        }
        Log.d("devtag", "pictureUri=" + pictureUri.toString());
        // setFlags replaces the flag added above, leaving read and write grants so the camera app
        // can write to the content URI.
        ccamIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ccamIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        startActivityForResult(ccamIntent, 100);
    }

    /**
     * Maps profile getters onto the form: getEmail fills the name, getAvatar picks the gender,
     * getNickname the birthday, getCity the content text and getPhone the head image URL. An empty
     * string leaves that field as laid out.
     */
    private void fillUserInfo() {
        if (!"".equals(userInfo.getEmail())) {
            nameEdit.setText(userInfo.getEmail());
        }

        // Only "1" and "0" select a gender image; any other value leaves both icons as laid out
        // and isMale at its default false.
        if ("1".equals(userInfo.getAvatar())) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_gender_boy_selected, boyImage, UIApplication.getInstance().imageOptions);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_gender_girl, girlImage, UIApplication.getInstance().imageOptions);
            isMale = true;
        }
        if ("0".equals(userInfo.getAvatar())) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_gender_boy, boyImage, UIApplication.getInstance().imageOptions);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_gender_girl_selected, girlImage, UIApplication.getInstance().imageOptions);
            isMale = false;
        }
        if (!"".equals(userInfo.getNickname())) {
            // Colons become dashes, so "1990:05:03" shows as "1990-05-03".
            birthdayText.setText(userInfo.getNickname().replaceAll(":", "-"));
        }
        if (!"".equals(userInfo.getCity())) {
            contentEdit.setText(userInfo.getCity());
        }
        if (!"".equals(userInfo.getPhone())) {
            ImageLoader.getInstance().displayImage(userInfo.getPhone(), headImage, UIApplication.getInstance().imageOptions);
        }
        initDatePicker();
    }

    private void initDatePicker() {
        // The selectable range ends at the current time, formatted to the minute, and starts at
        // the fixed 1900 value passed below.
        String endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        datePicker = new a_2(this, new a_2.k() {
            @Override
            public void a(String time) {
                // Only the part before the first space is shown, so "1990-05-03 08:00" becomes
                // "1990-05-03", and picking a date counts as an info change.
                birthdayText.setText(time.split(" ")[0]);
                infoChanged = true;
            }
        }, "1900-01-01 00:00", endDate);
        datePicker.f(false);
        datePicker.c(true);
    }

    /**
     * Shrinks the camera output by re-encoding it in place as JPEG quality 60, then inserts the
     * result into the media store so a content URI can be handed to the cropper. photoUri is
     * cleared first, so an early return or a failed insert leaves it null and no crop starts.
     */
    private void saveCapturedPhoto() {
        photoUri = null;
        Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
        // A missing or undecodable capture, for example when the camera wrote nothing, stops here.
        if (bitmap == null) {
            return;
        }
        try {
            if (!photoFile.getParentFile().exists()) {
                photoFile.getParentFile().mkdirs();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(photoFile));//创建文件输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);//把位图的压缩信息写入到字节输出流中
            bos.flush();//刷新此缓冲区的输出流
            bos.close();//关闭此输出流并释放与此流有关的所有系统资源
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(photoFile.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Decodes the re-encoded file rather than reusing bitmap, so the media-store copy is the
        // compressed one.
        Bitmap bitmap2 = BitmapFactory.decodeStream(fis);
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // insertImage returns the new entry's URI as a string, or null on failure.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap2, null, null);
        photoUri = path != null ? Uri.parse(path) : null;
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.back);
        saveButton = findViewById(R.id.user_save);
        datePickerView = findViewById(R.id.view3);
        headImage = findViewById(R.id.head);
        boyImage = findViewById(R.id.boy);
        girlImage = findViewById(R.id.girl);
        birthdayText = findViewById(R.id.tv_birthday);
        contactLayout = findViewById(R.id.contect_view);
        cameraButton = findViewById(R.id.camera);
        photoButton = findViewById(R.id.photo);
        selectImageLayout = findViewById(R.id.select_image_view);
        nameEdit = findViewById(R.id.nameeditview);
        nameEdit.requestFocus();
        contentEdit = findViewById(R.id.contect_editview);
        // This second requestFocus call leaves focus on contentEdit.
        contentEdit.requestFocus();

    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        datePickerView.setOnClickListener(this);
        headImage.setOnClickListener(this);
        boyImage.setOnClickListener(this);
        girlImage.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        selectImageLayout.setOnClickListener(this);
        // Any change to the name, including one made by setText, marks the form changed.
        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                infoChanged = true;
                Log.d("devtag", "name改变");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Keeps contentEdit within maxContentLines by removing one character at a time:
        // onTextChanged picks the index to drop and afterTextChanged drops it. The setText there
        // re-enters this watcher until the text fits.
        contentEdit.addTextChangedListener(new TextWatcher() {
            // Text this watcher last wrote back; seeing it again in onTextChanged identifies the
            // re-entrant call caused by its own setText.
            String lastText;
            // Index of the next character to delete.
            int cursorPos;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                infoChanged = true;
                Log.d("devtag", "contect改变");
                if (contentEdit.getLineCount() > maxContentLines) {
                    // A replacement starting at index 0 is what setText produces. If the new text
                    // is this watcher's own, the character one to the left is chosen; otherwise
                    // the last character of the new text is chosen.
                    if (before > 0 && start == 0) {
                        if (s.toString().equals(lastText)) {
                            cursorPos = cursorPos - 1;
                        } else {
                            cursorPos = count - 1;
                        }
                    } else {
                        // Normal typing or pasting selects the last inserted character; for
                        // example, pasting 3 characters at index 10 gives start 10 and count 3, so
                        // cursorPos is 12.
                        cursorPos = start + count - 1;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (contentEdit.getLineCount() > maxContentLines) {
                    // Drop the character that pushed the text past the line limit
                    String text = s.toString();
                    // Continuing the example, index 12 is removed. If the text still exceeds the
                    // cap, the nested call picks 11, then 10, and so on until it fits, and the
                    // cursor ends where the last character was removed.
                    lastText = text.substring(0, cursorPos) + text.substring(cursorPos + 1);
                    contentEdit.setText(lastText);
                    contentEdit.setSelection(cursorPos);
                }

            }
        });

        //设置自定义输入过滤器,本应用的内容输入,都不允许输入特殊字符,例如:!、@、#、$等
        InputFilter inputFilter = new InputFilter() {
            // Matches any character other than ASCII letters, digits, underscore and CJK
            // ideographs U+4E00–U+9FA5, so spaces and newlines are rejected as well as
            // punctuation.
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5_]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // Scans the whole source, so one disallowed character rejects the entire
                // insertion: pasting "ab!" inserts nothing, while "ab_1" is kept because returning
                // null accepts the input unchanged.
                Matcher matcher = pattern.matcher(source);
                if (!matcher.find()) {
                    return null;
                } else {
                    return "";
                }
            }
        };
        // The character filter runs before the length cap, which allows 11 characters for the name
        // and 100 for the content.
        nameEdit.setFilters(new InputFilter[]{
                inputFilter, new InputFilter.LengthFilter(11)});
        contentEdit.setFilters(new InputFilter[]{
                inputFilter, new InputFilter.LengthFilter(100)});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                exit();
                break;
            case R.id.view3:
                Log.d("devtag", "diasnle");
                String dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
                datePicker.b(dateStr);
                break;
            case R.id.head:
                selectImageLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.select_image_view:
                selectImageLayout.setVisibility(View.GONE);
                break;
            case R.id.photo:
                // Timestamped target in RingManager.downloadDir, whose path is also stored in
                // RingManager.cachePath; after a gallery pick the crop output replaces it.
                photoFile = new File(RingManager.downloadDir, System.currentTimeMillis() + ".jpg");
                RingManager.cachePath = photoFile.getAbsolutePath();
                selectImageLayout.setVisibility(View.GONE);
                Crop.pickImage(this);
                break;
            case R.id.camera:
                PermissionHelper permissionHelper1 = new PermissionHelper(UserEditingActivity.this);
                // Without camera permission, the permission is requested and the tap ends, so the
                // user has to tap again after granting it.
                if (!permissionHelper1.checkCameraPermissions()) {
                    permissionHelper1.requestMissingPermissions();
                    ToastUtil.show(UserEditingActivity.this,getResources().getString(R.string.open_camera_permission));
                    return;
                }
                photoFile = new File(RingManager.downloadDir, System.currentTimeMillis() + ".jpg");
                RingManager.cachePath = photoFile.getAbsolutePath();
                selectImageLayout.setVisibility(View.GONE);
                startCamera();
                break;
            case R.id.boy:
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_gender_boy_selected, boyImage, UIApplication.getInstance().imageOptions);
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_gender_girl, girlImage, UIApplication.getInstance().imageOptions);
                isMale = true;
                infoChanged = true;
                break;
            case R.id.girl:
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_gender_boy, boyImage, UIApplication.getInstance().imageOptions);
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_gender_girl_selected, girlImage, UIApplication.getInstance().imageOptions);
                isMale = false;
                infoChanged = true;
                break;
            case R.id.user_save:
                // When the head changed, the upload runs first; uploadUserInfo then runs from
                // MSG_SAVE_INFO once the upload reply arrives.
                if (headChanged) {
                    uploadHead(photoFile);
                } else if (infoChanged) {
                    uploadUserInfo();
                } else {
                    exit();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Clears the queue after finishing, so a pending toast or save message does not run after the
     * screen is left.
     */
    public void exit() {
        finish();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing without a logged-in user. Otherwise it builds a LoginUser from the stored login
     * user plus the current form and sends it on a new thread. On r == 1 it copies the values back
     * into RingManager.loginUser, saves them and closes the screen; r == -2, any other reply and
     * any exception become toasts through handler.
     */
    public void uploadUserInfo() {
        if (RingManager.loginUser == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginUser newUserInfo = new LoginUser();
                    // Appending "" turns a null value into the text "null".
                    newUserInfo.setOpenid(RingManager.loginUser.getOpenid() + "");
                    newUserInfo.setBgUrl(RingManager.loginUser.getBgUrl() + "");
                    newUserInfo.setIntro(RingManager.loginUser.getIntro() + "");
                    // A head URL from a finished upload takes precedence over the current image.
                    if (uploadedHeadUrl != null) {
                        newUserInfo.setUserImg(uploadedHeadUrl + "");
                    } else {
                        newUserInfo.setUserImg(RingManager.loginUser.getUserImg() + "");
                    }
                    newUserInfo.setUserName(nameEdit.getText().toString() + "");
                    newUserInfo.setInfo(contentEdit.getText().toString() + "");
                    newUserInfo.setBirthday(birthdayText.getText().toString() + "");
                    JSONObject result;
                    // isMale true maps to sex 1 and false to 0, the same codes that fillUserInfo
                    // reads from getAvatar.
                    if (isMale) {
                        newUserInfo.setSex(1);
                    } else {
                        newUserInfo.setSex(0);
                    }
                    result = ServerApi.getInstance().saveUserInfo(newUserInfo);
                    if (result != null && result.getInt("r") == 1) {
                        if (RingManager.isLoginUserInHotList()) {
                            RingManager.ready = true;
                        }
                        RingManager.loginUser.setOpenid(newUserInfo.getOpenid());
                        RingManager.loginUser.setUserImg(newUserInfo.getUserImg());
                        RingManager.loginUser.setUserName(newUserInfo.getUserName());
                        RingManager.loginUser.setSex(newUserInfo.getSex());
                        RingManager.loginUser.setBirthday(newUserInfo.getBirthday());
                        RingManager.loginUser.setInfo(newUserInfo.getInfo());
                        RingManager.loginUser.setIntro(newUserInfo.getIntro());
                        RingManager.loginUser.setBgUrl(newUserInfo.getBgUrl());
                        RingManager.loginUser.setIconUrl(RingManager.loginUser.getIconUrl());
                        RingManager.loginUser.setLoginType(RingManager.loginUser.getLoginType());
                        RingManager.loginUser.setLogin(true);
                        RingManager.saveLoginUser();

                        exit();
                    } else if (result != null && result.getInt("r") == -2) {
                        handler.sendEmptyMessage(MSG_SENSITIVE_WORD);
                    } else {
                        handler.sendEmptyMessage(MSG_SAVE_FAILED);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(MSG_SAVE_FAILED);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent result) {
        // A successful 9162 result sends the picked image to the cropper. 6709 goes to
        // handleCropResult for any result code, so cancellations reach it too. 100 is the camera
        // request made in startCamera.
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            Log.d("devtag", "result.getData()=" + result.getData());
            cropPhoto(result.getData());
        } else if (requestCode == 6709) {
            handleCropResult(resultCode, result);
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            saveCapturedPhoto();
            if (photoUri != null) {
                cropPhoto(photoUri);
            }
        }
        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_editing;
    }

    /**
     * Every crop writes to the same cache file named "cropped", so each crop overwrites the
     * previous one. The 1:1 aspect gives a square head image, and the result arrives in
     * onActivityResult.
     */
    private void cropPhoto(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Log.d("devtag", "source=" + source.toString());
        Log.d("devtag", "destination=" + destination.toString());
        Crop.of(source, destination).withAspect(1, 1).start(this);
    }

    /**
     * Shows the cropped head image, or the crop error.
     */
    private void handleCropResult(int resultCode, Intent result) {
        // Both flags are set, so saving takes the upload path, which sends the cropped file.
        if (resultCode == RESULT_OK) {
            photoFile = new File(Crop.getOutput(result).getPath());
            Log.d("devtag", "Crop.getOutput(result)=" + Crop.getOutput(result));
            headImage.setImageURI(Crop.getOutput(result));
            infoChanged = true;
            headChanged = true;
        } else if (resultCode == 404) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads the file in chunks, starting from an offset looked up by the upload name. On a reply
     * with r == 1 it keeps the returned URL and queues MSG_SAVE_INFO.
     */
    public void uploadHead(File file) {
        Log.d("devtag", "uploadHead file=" + file.getAbsolutePath());
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            tm.getSubscriberId();
            // If the phone-state permission is missing, the exception is caught and imei stays
            // null, so the hash below is taken over "null" followed by the file name.
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // The same device and file name always give the same saveName, which is also the key
        // passed to getUploadPoint.
        final String saveName = Md5Utils.md5(imei + file.getName()) + ".jpg";
        uploadId = MiscUtils.getUploadPoint(this, saveName);

        uploader = new ChunkedUploader("http://upload.example:8080/HeadIconUpload",
                file,
                saveName);
        uploader.setOffset(uploadId);

        uploader.setListener(new ChunkedUploader.UploadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long offset) {
                // Keeps the latest reported offset in uploadId.
                uploadId = offset;
            }

            @Override
            public void onError(final String errMsg) {

            }

            @Override
            public void onComplete(String repos) {
                Log.d("devtag", "repos=" + repos);
                try {
                    JSONObject json = new JSONObject(repos);
                    // A reply whose r is not 1 sends no message, so nothing further happens; only
                    // unparsable JSON reports a failure.
                    if (json.getInt("r") == 1) {
                        String iconUrl = json.getString("d");
                        uploadedHeadUrl = iconUrl;
                        handler.sendEmptyMessage(MSG_SAVE_INFO);
                    }
                } catch (JSONException e) {
                    handler.sendEmptyMessage(MSG_SAVE_FAILED);
                    e.printStackTrace();
                }
            }

            @Override
            public void onAbort() {
                onError(getResources().getText(R.string.upload_pause_on_net_error).toString());
            }
        });
        // The upload is started on its own thread, and results come back only through the listener
        // above.
        Thread uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                uploader.start();
            }
        });
        uploadThread.start();
    }
}
