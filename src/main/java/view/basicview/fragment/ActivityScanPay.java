/*
 * Runs the screen where a bill is paid by scanning an Alipay or WeChat QR code and the payment is
 * then proven with a screenshot. onCreate reads a ScanPayBean from the launching intent, asks the
 * server for the QR image that matches the bill number and QR type, and prefills the amount with
 * the unpaid figure, which also becomes the upper bound for input. The user can save the QR image
 * to the album, with permission handling that depends on the API level. The user can also pick a
 * receipt screenshot from the gallery, which is compressed with Luban and uploaded; the returned
 * address is kept in cacheUpImg. Submitting needs the bill number, a non-zero QR type, a positive
 * amount and that uploaded address, and the screen closes when the server answers with code 0.
 */
package view.basicview.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.client.proj.dixun.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.JsonObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kulala.staticsfunc.static_system.OJsonGet;
import com.kulala.staticsview.ActivityBase;
import com.kulala.staticsview.toast.DecimalDigitsInputFilter;
import com.kulala.staticsview.toast.ToastConfirmNormal;

import common.GlobalContext;
import common.LogUtils;

import ctrl.http.Netpram;
import ctrl.http.OkHttpCallBack;
import ctrl.http.OkHttpCallBackForProcessingAll;
import ctrl.http.OkHttpUtil;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import view.view4me.set.ClipTitleMeSet;

public class ActivityScanPay extends ActivityBase {
    private static final String TAG = "ActivityScanPay";
    /**
     * Read from the intent extra "scanPayBean" and possibly null; when null, loadData stops after
     * installing the input filter and submitting returns without feedback.
     */
    private ScanPayBean scanPayBean;
    private ClipTitleMeSet title_head;
    private ImageView iv_code;
    private Button txt_save;
    private EditText et_pay_money;
    private ImageView iv_upload;
    /**
     * Assigned only in loadData from the unpaid amount; it stays 0 when that string is empty, and
     * the amount watcher then skips all clamping.
     */
    private double maxLimit;//支付的最大金额
    private TextView txt_buzhou;
    private TextView txt_cancle;
    private TextView txt_tijiao;
    private View bg_view;
    private PhotoView photoview;
    private RelativeLayout loading_view_layout;
    /**
     * Holds the image address returned by a successful upload; it stays null until then, and both
     * the submit check and the long-press preview depend on it being non-empty.
     */
    private String cacheUpImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanpay);
        scanPayBean = (ScanPayBean) getIntent().getSerializableExtra("scanPayBean");
        // Views must be looked up before loadData and initEvents touch them; the watcher is added
        // in initEvents, after loadData, so the prefilled amount is not clamped by it.
        initViews();
        loadData();
        initEvents();
    }

    private void loadData() {
        // Installed before the null check, so the amount field keeps the two-decimal limit even
        // when no bean was passed.
        et_pay_money.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
        if(scanPayBean==null){
            return;
        }
        // The QR code is fetched only when both a bill number and a non-zero type exist; submit
        // treats type 0 as no payment method chosen.
        if(!TextUtils.isEmpty(scanPayBean.getMyBillNum()) && scanPayBean.getQrType()!=0){
            getQRCode(scanPayBean.getMyBillNum(),scanPayBean.getQrType());
        }
        if(!TextUtils.isEmpty(scanPayBean.getUnpaidRentStr())){
            // At this point maxLimit is still 0 and no watcher is attached yet, so the prefill is
            // shown exactly as given.
            et_pay_money.setText(scanPayBean.getUnpaidRentStr());
            maxLimit = Double.parseDouble(scanPayBean.getUnpaidRentStr());
        }

        // Only type 1 selects the Alipay texts and the selected state of the save button; every
        // other value, 2 included, gets the WeChat texts.
        if(scanPayBean.getQrType() == 1){
            title_head.setTitle("支付宝扫码支付");
            txt_save.setSelected(true);
            txt_buzhou.setText("操作步骤：保存二维码→到支付宝扫码支付→保存付款截图→重新进入本页面→填入付款金额→上传付款截图→提交");
        }else{
            title_head.setTitle("微信扫码支付");
            txt_save.setSelected(false);
            txt_buzhou.setText("操作步骤：保存二维码→到微信扫码支付→保存付款截图→重新进入本页面→填入付款金额→上传付款截图→提交");
        }
    }

    @Override
    protected void initViews() {
        iv_code = findViewById(R.id.iv_code);
        txt_save = findViewById(R.id.txt_save);
        et_pay_money = findViewById(R.id.et_pay_money);
        iv_upload = findViewById(R.id.iv_upload);
        txt_cancle = findViewById(R.id.txt_cancle);
        txt_tijiao = findViewById(R.id.txt_tijiao);
        bg_view = findViewById(R.id.bg_view);
        photoview = findViewById(R.id.photoview);


        loading_view_layout = findViewById(R.id.loading_view_layout);
        title_head = findViewById(R.id.title_head);
        txt_buzhou = findViewById(R.id.txt_buzhou);
    }

    /** 根据账单number获取支付二维码
     * qrType-支付宝-1，微信-2*/
    private void getQRCode(String myBillNum, final int qrType) {
        if(TextUtils.isEmpty(myBillNum)){
            return;//账单号为空
        }
        // The response is read as data.aliDirectQr for type 1 or data.wxDirectQr for type 2; any
        // other type leaves the address empty and leads to the failure toast.
        OkHttpUtil.get(1115,
                Netpram.getQrCodeByBillNumNoAmount(myBillNum,qrType), new OkHttpCallBack() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        JsonObject dataParent = OJsonGet.getJsonObject(data, "data");

                        String qrPngAddress = "";
                        if(qrType == 1){
                            qrPngAddress = OJsonGet.getString(dataParent,"aliDirectQr");
                        }else if(qrType == 2){
                            qrPngAddress = OJsonGet.getString(dataParent,"wxDirectQr");
                        }

                        if(!TextUtils.isEmpty(qrPngAddress)){
                            String finalQrPngAddress = qrPngAddress;
                            // The callback result is handed to the UI thread before Glide binds it
                            // to the view or a toast is shown.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(GlobalContext.getContext()).load(finalQrPngAddress).into(iv_code);
                                }
                            });
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ActivityScanPay.this,"获取二维码失败",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void invalidateUI() {

    }

    @Override
    protected void popView(int i) {

    }

    @Override
    protected void initEvents() {
        title_head.img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A long press on the QR image and the save button both go through the same save path with
        // the same image view.
        iv_code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //保存图片
                checkPermissionAndSavePic(iv_code);
                return true;
            }
        });

        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存图片
                checkPermissionAndSavePic(iv_code);
            }
        });

        iv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions exist only from API 23. On those versions the write-storage
                // grant is checked; when it is missing, read access is requested and the gallery
                // opens after it is granted. Older versions open the gallery directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //动态权限申请
                    if(!XXPermissions.isGranted(ActivityScanPay.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        requestReadPermissionAndPick();
                    }else{//说明有权限-直接弹出相册
                        pickImageFromGallery();
                    }
                }else{//小于23
                    pickImageFromGallery();
                }
            }
        });
        iv_upload.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The full-screen preview works only after an upload has succeeded, because it
                // loads the cached server address and not the local file.
                if(TextUtils.isEmpty(cacheUpImg)){
                    Toast.makeText(ActivityScanPay.this, "请先点击上传完成后再来长按查看", Toast.LENGTH_SHORT).show();
                }else{
                    showPhotoView(true);
                    Glide.with(ActivityScanPay.this).load(cacheUpImg).into(photoview);
                }
                return true;
            }
        });

        et_pay_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                // An empty field is left alone. For example, with maxLimit 120.5, typing 130
                // replaces the text with "120.5" and moves the cursor to the end. That setText
                // runs this watcher again, but 120.5 is not above the limit, so the loop stops
                // there.
                if (!inputText.isEmpty()) {
                    try {
                        double inputAmount = Double.parseDouble(inputText);
                        if (inputAmount > maxLimit || inputAmount < 0) {
                            // With no known limit, values above 0 are accepted unchanged instead
                            // of being reset to 0.
                            if(maxLimit==0){
                                return;
                            }
                            et_pay_money.setText(String.valueOf(maxLimit));
                            et_pay_money.setSelection(et_pay_money.getText().length());
                        }
                    } catch (NumberFormatException e) {
                        // Text that cannot be parsed, such as a lone ".", is replaced by the
                        // limit, which gives "0.0" when maxLimit is 0.
                        et_pay_money.setText(String.valueOf(maxLimit));
                    }
                }
            }
        });


        // The empty listener takes the clicks, so views under the loading layer cannot be tapped
        // while it is visible.
        loading_view_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拦截加载中页面的点击
            }
        });
        // Tapping either the dimmed background or the photo itself closes the preview.
        bg_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoView(false);
            }
        });
        photoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoView(false);
            }
        });
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txt_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and the first failing one shows its toast. For example,
                // a filled bill number and type with amount "0" stops at the amount check before
                // the screenshot is even looked at.
                if(scanPayBean==null){
                    return;
                }
                String myBillNum = scanPayBean.getMyBillNum();
                if(TextUtils.isEmpty(myBillNum)){
                    Toast.makeText(ActivityScanPay.this, "账单号不能为空", Toast.LENGTH_SHORT).show();
                }else if(scanPayBean.getQrType() == 0){
                    Toast.makeText(ActivityScanPay.this, "您尚未选择支付宝或者微信扫码支付当中的任意一种方式", Toast.LENGTH_SHORT).show();
                }else{
                    String money = et_pay_money.getText().toString();//本次支付金额
                    if(TextUtils.isEmpty(money) || Double.parseDouble(money) <=0){
                        Toast.makeText(ActivityScanPay.this, "提交的金额不支持负数和零", Toast.LENGTH_SHORT).show();
                    }else{
                        double payAmount = Double.parseDouble(money);
                        if(TextUtils.isEmpty(cacheUpImg)){
                            Toast.makeText(ActivityScanPay.this, "您还未上传扫码支付成功的截图，请上传后再提交", Toast.LENGTH_SHORT).show();
                        }else{
                            // The amount sent is the parsed double, so "12.50" is submitted as
                            // 12.5.
                            tijiaoRequest(myBillNum,scanPayBean.getQrType(),payAmount,cacheUpImg);
                        }
                    }
                }
            }
        });
    }

    /** 提交申请*/
    private void tijiaoRequest(String myBillNum, int qrType, double payAmount, String url) {
        OkHttpUtil.get(1116,
                Netpram.tijiaoRequestParam(myBillNum,qrType,payAmount,url), new OkHttpCallBack() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        // Only code 0 leads to the success path; other codes and an empty body
                        // give the user no message and keep the screen open.
                        if(data!=null && !data.isJsonNull()){
                            int code = OJsonGet.getInteger(data,"code");
                            if(code==0){
                                setSuccessUI();
                            }
                        }

                    }
                });
    }

    /**
     * It is called from the network callback, so the toast and finish are posted to the UI thread.
     */
    private void setSuccessUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ActivityScanPay.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * The save path is split by API level. From API 29 the bitmap is saved without asking for
     * storage permission. From 23 to 28 a dialog explains the need and then requests write access,
     * or the image is saved at once if access is already granted. Below 23 the image is saved
     * directly. In every branch a missing drawable or bitmap means the QR code has not loaded yet,
     * and a failed save shows nothing.
     */
    private void checkPermissionAndSavePic(ImageView imageView) {
        //29及以上直接保存到相册，23到28需要先申请存储写入权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if(bitmap!=null){
                    if(SaveUtils.saveBitmapToAlbum(GlobalContext.getContext(),bitmap)){
                        Toast.makeText(GlobalContext.getContext(),"图片保存成功请前往相册查看",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(GlobalContext.getContext(), "请等待图片加载完成", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(GlobalContext.getContext(), "请等待图片加载完成", Toast.LENGTH_SHORT).show();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // The permission dialog appears only when write access is missing; choosing cancel
            // simply closes it and nothing is saved.
            if(!XXPermissions.isGranted(GlobalContext.getCurrentActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                new ToastConfirmNormal(GlobalContext.getCurrentActivity(),null,false)
                        .withTitle("提示")
                        .withInfo("如需将图片保存到相册需要您授权文件读写权限")
                        .withInfoRedColor()
                        .withButton("取消","去授权")
                        .withClick(new ToastConfirmNormal.OnButtonClickListener() {
                            @Override
                            public void onClickConfirm(boolean isConfirm) {
                                if(isConfirm){
                                    //授权写入文件权
                                    requestWritePermissionAndSave(iv_code);
                                }
                            }
                        }).show();
            }else{
                //已有权限，直接保存
                requestWritePermissionAndSave(imageView);
            }
        }else{
            //小于六
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if(bitmap!=null){
                    if(SaveUtils.saveBitmapToAlbum(GlobalContext.getContext(),bitmap)){
                        Toast.makeText(GlobalContext.getContext(),"图片保存成功请前往相册查看",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(GlobalContext.getContext(), "请等待图片加载完成", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(GlobalContext.getContext(), "请等待图片加载完成", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The save runs only in the grant callback, so the bitmap is read after the user answers, not
     * when the request starts.
     */
    private void requestWritePermissionAndSave(ImageView imageView) {
        XXPermissions.with(ActivityScanPay.this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                             @Override
                             public void onGranted(List<String> permissions, boolean all) {
                                 // If all is false, only part of the requested set was granted,
                                 // and the image is not saved.
                                 if(all){
                                     Drawable drawable = imageView.getDrawable();
                                     if (drawable != null) {
                                         Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                         if(bitmap!=null){
                                             if(SaveUtils.saveBitmapToAlbum(GlobalContext.getContext(),bitmap)){
                                                 Toast.makeText(GlobalContext.getContext(),"图片保存成功请前往相册查看",Toast.LENGTH_SHORT).show();
                                             }
                                         }else{
                                             Toast.makeText(GlobalContext.getContext(), "请等待图片加载完成", Toast.LENGTH_SHORT).show();
                                         }
                                     }else{
                                         Toast.makeText(GlobalContext.getContext(), "请等待图片加载完成", Toast.LENGTH_SHORT).show();
                                     }
                                 }else{
                                     Toast.makeText(GlobalContext.getContext(), "您拒绝了存储权限，无法保存图片到相册", Toast.LENGTH_SHORT).show();
                                 }
                             }

                             @Override
                             public void onDenied(List<String> permissions, boolean never) {
                                 // Never is true when the user has blocked the prompt for good, so
                                 // the system settings page is the only way left to grant access.
                                 if (never) {
                                     // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                     XXPermissions.startPermissionActivity(GlobalContext.getCurrentActivity(), permissions);
                                 }
                             }
                         }
                );
    }

    private void requestReadPermissionAndPick() {
        XXPermissions.with(ActivityScanPay.this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                             @Override
                             public void onGranted(List<String> permissions, boolean all) {
                                 // The gallery opens only when every requested permission was
                                 // granted.
                                 if (all) {
                                     pickImageFromGallery();
                                 } else {
                                     Toast.makeText(GlobalContext.getContext(), "您拒绝了读取存储权限，无法访问相册", Toast.LENGTH_SHORT).show();
                                 }
                             }

                             @Override
                             public void onDenied(List<String> permissions, boolean never) {
                                 if (never) {
                                     // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                     XXPermissions.startPermissionActivity(GlobalContext.getCurrentActivity(), permissions);
                                 }
                             }
                         }
                );
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The result comes back in onActivityResult and is matched against
        // REQUEST_CODE_PICK_IMAGE.
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }
    /**
     * Used only to match the gallery result to this request.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;

    private void showPhotoView(boolean showPhoto) {
        // INVISIBLE hides the preview and its backdrop but keeps their space in the layout.
        photoview.setVisibility(showPhoto?View.VISIBLE:View.INVISIBLE);
        bg_view.setVisibility(showPhoto?View.VISIBLE:View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理从相册中选择图片后的结果
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    // The loading layer is hidden before the file is resolved; it is shown only
                    // once compression succeeds.
                    setLoadingUIthread(0);
                    // A null result means the URI could not be turned into a file path, so nothing
                    // is compressed.
                    File fromURI = getFileFromURI(this, selectedImage);
                    if(fromURI==null){
                        Toast.makeText(this,"图片获取失败",Toast.LENGTH_SHORT).show();
                    }else{
                        compress(fromURI);
                    }
                }
            }
        }
    }

    /** 用鲁班压缩*/
    private void compress(File file) {
        // The compressed copy is written to the app's own external pictures directory, not next to
        // the original image.
        String targetDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
        Luban.with(this)
                .load(file)  //传人要压缩的imgPath路径
                .setTargetDir(targetDir)//设置压缩完成之后的文件夹
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtils.i(TAG, "开始上传=");
                        // The loading layer is shown for the upload. It is hidden again once the
                        // upload answers or fails.
                        setLoadingUIthread(1);
                        //监听到压缩完成时做上传图片动作
                        uploadImage(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //当压缩过程出现问题时调用
                        e.printStackTrace();
                        // Compression failure leaves the loading layer hidden, because it is shown
                        // only in onSuccess.
                        Toast.makeText(ActivityScanPay.this,"图片压缩失败",Toast.LENGTH_SHORT).show();
                    }
                }).launch();//开始压缩
    }

    /** 上传图片*/
    private void uploadImage(File file) {
        OkHttpUtil.uploadImage(file, new OkHttpCallBackForProcessingAll() {
            @Override
            public void onSuccess(JsonObject data) {
                // On success, msg carries the uploaded image address rather than a text message.
                int code = OJsonGet.getInteger(data, "code");
                String msg = OJsonGet.getString(data, "msg");
                // The loading layer is hidden before the code is checked, so it also goes away for
                // non-zero codes, which show no message.
                setLoadingUIthread(0);//消失加载中页面
                if (code == 0) {
                    //成功，缓存图片地址，同时展示出来
                    LogUtils.i(TAG, "上传图片成功=" + msg);
                    // An empty msg leaves cacheUpImg unchanged, so an earlier upload, if any, is
                    // still the one that gets submitted.
                    if(!TextUtils.isEmpty(msg)){
                        cacheUpImg = msg;
                        setImgOnUiThread(cacheUpImg);
                    }
                }
            }

            @Override
            public void onFail() {
                // A failed upload only hides the loading layer; any earlier uploaded address stays
                // in use.
                setLoadingUIthread(0);
            }
        });
    }

    private void setImgOnUiThread(String imgUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The uploaded image replaces the content of the upload button itself, confirming
                // which screenshot will be submitted.
                Glide.with(ActivityScanPay.this).load(imgUrl).into(iv_upload);
            }
        });
    }

    private File getFileFromURI(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // The URI is resolved by asking the content resolver for the MediaStore DATA column, which
        // holds a file path.
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException when the provider's cursor has
            // no DATA column.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // An empty cursor gives a null path, and so a null file, which the caller reports as a
            // failure.
            String path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
            cursor.close();
            return path == null ? null : new File(path);
        }
        // A null cursor from the resolver also yields null.
        return null;
    }

    /**
     * Network and compression callbacks call this, so the change in visibility is posted to the UI
     * thread.
     */
    private void setLoadingUIthread(int isVisible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoadingView(isVisible);
            }
        });
    }

    /** 1显示加载中页面，其余隐藏*/
    private void setLoadingView(int isVisible) {
        boolean showLoading = (isVisible == 1);
        loading_view_layout.setVisibility(showLoading ? View.VISIBLE : View.INVISIBLE);
    }
}
