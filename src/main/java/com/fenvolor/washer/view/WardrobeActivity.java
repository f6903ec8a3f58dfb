/*
 * Shows the user's wardrobe as a list fetched from the server and lets the user replace a row's
 * photo. getWardrobe posts the user name kept in preferences, and dealWith parses the reply into
 * Wardrobe items and binds them through WardrobeAdapter. Tapping a row's image stores its position
 * in pos and opens changePhoto, which starts the camera or the gallery. Either result goes to the
 * system cropper under request code 200. That result updates the row and saves the photo in the
 * local ClothesDao store. conver prefers a photo from that store over the one held on the item.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenvolor.washer.Adapter.CommonAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.connect.VolleyErrorHelper;
import com.fenvolor.washer.connect.VolleyInterface;
import com.fenvolor.washer.connect.VolleyRequest;
import com.fenvolor.washer.connect.VolleyUtils;
import com.fenvolor.washer.db.ClothesDao;
import com.fenvolor.washer.db.ClothesDaoImpl;
import com.fenvolor.washer.entity.Wardrobe;
import com.fenvolor.washer.utlis.BitmapUtils;
import com.fenvolor.washer.utlis.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.qualetro.simplehud.SimpleHUD;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  我的衣橱
 */
public class WardrobeActivity extends Activity{

    /**
     * Loads the user's wardrobe from the server into a list, and lets the user
     * replace a row's photo through the camera or gallery followed by a crop step.
     */
    private LinearLayout back;

    private ListView mListView;
    private WardrobeAdapter adapter;
    /**
     * Backing list handed to the adapter. dealWith appends each reply's items after any already
     * present.
     */
    private List<Wardrobe> list = new ArrayList<>();
    private List<NameValuePair> params;
    /**
     * Read from the userinfo preferences in onCreate, empty when none is stored, and sent as the
     * mobile field of the request.
     */
    private String userName;//用户名

    /**
     * Set by getImageFromCamera just before the camera starts, and read back when the
     * CHOICE_CAMERA result arrives. Kept in the saved state with pos, as the activity may be
     * recreated while the camera or cropper is in front.
     */
    private String capturePath = null;
    /**
     * Directory prefix for camera captures; getImageFromCamera appends the current time in
     * milliseconds and .jpg to it.
     */
    public  static  final String SAVE_IMAGE_CAMERA = "/mnt/sdcard/";
    /**
     * Request codes for the camera and gallery results handled in onActivityResult; the crop step
     * uses the literal 200 instead.
     */
    public static final int CHOICE_CAMERA = 1;
    public static final int CHOICE_PHOTO = 2;
    /**
     * Built with this activity as context during field initialization, which runs before onCreate.
     */
    private ClothesDao mDao = new ClothesDaoImpl(this);
    /**
     * Set by the image click handler before changePhoto and read when the crop result arrives.
     */
    int pos;//记录点击图片的列表position
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring these before the views are built lets a result delivered after recreation
        // still find the capture file and the row position.
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capturePath");
            pos = savedInstanceState.getInt("pos");
        }
        setContentView(R.layout.wardrobe);
        userName = getSharedPreferences("userinfo", MODE_PRIVATE).getString("username", "");
        // initView must run first, because setListener and getWardrobe use the views it looks up.
        initView();
        setListener();
        getWardrobe();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturePath", capturePath);
        outState.putInt("pos", pos);
    }

    //获取我的衣橱
    private void getWardrobe(){
        // Dismissed in dealWith once a response arrives, or when the request fails.
        SimpleHUD.showLoadingMessage(this, "正在努力加载，请稍等", true);
        // Request body: the stored user name as mobile, plus a fixed token.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", userName);
        map.put("token", "<token>");
        VolleyRequest requestQueue = VolleyRequest.getVolley(this);
        // A success is passed to dealWith with code 200. A failure dismisses the loading HUD and
        // toasts the message from VolleyErrorHelper.
        requestQueue.SendVolleyPostJsonString("http://203.0.113.10:4567/LSS.asmx/Wardrobe_Get", map, new VolleyInterface() {
            @Override
            public void ResponseResult(String result) {
                dealWith(200, result);
            }

            @Override
            public void ResponError(VolleyError error) {
                SimpleHUD.dismiss();
                Toast.makeText(WardrobeActivity.this, VolleyErrorHelper.getMessage(error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only code 200 is handled. The reply is unwrapped with VolleyUtils.parseXml and then read as
     * JSON with IsSuccess, ErrorMsg and an Rst array, and Rst is read only when IsSuccess is the
     * string "true". A parse error or a missing key is only printed.
     */
    private void dealWith(int code, String result) {
        switch (code) {
            case 200:
                // Dismissing before parsing closes the HUD even when parsing throws.
                SimpleHUD.dismiss();
                try {
                    JSONObject jo = new JSONObject(VolleyUtils.parseXml(result));
                    String IsSuccess = jo.getString("IsSuccess");
                    String ErrorMsg = jo.getString("ErrorMsg");
                    if ("true".equals(IsSuccess)) {
                        JSONArray arr = jo.getJSONArray("Rst");
                        Gson gson = new Gson();
                        // TypeToken keeps the List<Wardrobe> element type, which Gson needs to
                        // build Wardrobe objects rather than maps.
                        Type type = new TypeToken<List<Wardrobe>>() {
                        }.getType();
                        List<Wardrobe> mlist = gson.fromJson(arr.toString(), type);
                        for (Wardrobe wardrobe : mlist) {
                            list.add(wardrobe);
                        }
                        // Each success builds a new adapter over the shared list and replaces any
                        // earlier one.
                        adapter = new WardrobeAdapter(this, list, R.layout.wardrobr_item);
                        mListView.setAdapter(adapter);
                    } else {
                        // Shows the server's ErrorMsg text and leaves the list as it was.
                        SimpleHUD.showErrorMessage(this, ErrorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    private void setListener(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void initView(){
        back = (LinearLayout)findViewById(R.id.bak_layout);
        mListView = (ListView)findViewById(R.id.lv_wardrobe);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop step ends here and leaves pos and capturePath
        // unchanged.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            /** 使用相机的处理 */
            case CHOICE_CAMERA:
                if (requestCode == CHOICE_CAMERA && resultCode == RESULT_OK) {
                    // The camera wrote its picture to capturePath, so that file is the crop
                    // source, not the returned intent.
                    this.getCropImage(Uri.fromFile(new File(capturePath)));
                }
                break;
            /** 使用相册的处理 */
            case CHOICE_PHOTO:
                if (requestCode == CHOICE_PHOTO && resultCode == RESULT_OK) {
                    // The gallery returns the picked image's URI as the intent data.
                    Uri mUri = data.getData();
                    System.out.println(mUri);
                    this.getCropImage(mUri);
                }
                break;
            /** 显示图片 */
            case 200:
                if (requestCode == 200 && resultCode == RESULT_OK) {
                    // Because getCropImage sets return-data, the cropper returns the 150 by 150
                    // bitmap in the data extra.
                    Bitmap bm = data.getParcelableExtra("data");
                    if(bm!=null){
                        // Converts the bitmap to bytes and sets it on the row at pos, which also
                        // redraws the list.
                        adapter.setTheBitMap(pos, BitmapUtils.bitmapTobyte(bm));
                    }
                    // The local store is keyed by type, name and color, with the defaults that
                    // conver looks the row up by: an existing entry is updated, otherwise a new
                    // one is inserted.
                    Wardrobe w = adapter.getW(pos);
                    // For example, a row with a null type, the name 衬衫 and an empty color is
                    // stored under 外套类, 衬衫, 白色. The photo is the cropped bytes when a bitmap came
                    // back; otherwise it is whatever photo the row already held.
                    w = new Wardrobe(orDefault(w.getClothType(), "外套类"), orDefault(w.getClothName(), "西服"),
                            orDefault(w.getClothColor(), "白色"), w.getWashedCount(), w.getPhoto());
                    boolean isExistYiChu = mDao.isExistYichuCloth(w.getClothType(), w.getClothName(), w.getClothColor());
                    if(isExistYiChu){
                       mDao.updateYichuClothesPhoto(w);
                    }else{
                        mDao.insertYichuClothes(w);
                    }
                }
                break;
        }
    }
    /**
     * A null, empty or literal "null" value gives the default.
     */
    private static String orDefault(String value, String def) {
        // For example, null, "null" and "" all return def, while " " is returned as it is.
        return value == null || "null".equals(value) || "".equals(value) ? def : value;
    }
    /**
     * 更换衣物图片
     */
    private void changePhoto(){
        // Item indexes 0 and 1 map to the camera and the gallery. Either way, the result returns
        // to onActivityResult with pos already set by the image click.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("选取图片")
                .setItems(new String[] {"照相机","相册"},new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                getImageFromCamera();
                                break;
                            case 1:
                                getImageFromAlbum();
                                break;

                            default:
                                break;
                        }
                    }
                })
                .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();

    }
    /**
     * 使用照相机获取图片
     */
    private void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        // Without mounted external storage the camera is not started, and an error HUD asks for an
        // SD card.
        if(state.equals(Environment.MEDIA_MOUNTED)){
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            String out_file_path = SAVE_IMAGE_CAMERA;
            File dir = new File(out_file_path);
            if(!dir.exists()){
                dir.mkdirs();
            }
            //按照指定的路径创建文件夹
            capturePath = SAVE_IMAGE_CAMERA + System.currentTimeMillis() + ".jpg";
            //指定存放拍摄照片的位置
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
            // For this extra, 1 selects high quality.
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(getImageByCamera, CHOICE_CAMERA);
        } else {
            SimpleHUD.showErrorMessage(this, "请确认已经插入SD卡");
        }
    }

    /**
     * 启动Gallery选择图片
     */
    private void getImageFromAlbum(){
        // ACTION_PICK with an image MIME type lets the user pick one image, whose URI returns
        // under CHOICE_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, CHOICE_PHOTO);
    }
    /**
     * A null URI starts nothing, so no crop result and no save follow.
     */
    private void getCropImage(Uri mUri){
        if(mUri!=null){
            Intent intent = new Intent();
            intent.setAction("com.android.camera.action.CROP");
            intent.setDataAndType(mUri, "image/*");
            intent.putExtra("crop","true");
            // An aspect of 1 to 1 fixes a square selection, and outputX and outputY scale it to
            // 150 by 150 pixels.
            intent.putExtra("aspectX",1);
            intent.putExtra("aspectY",1);
            intent.putExtra("outputX",150);
            intent.putExtra("outputY",150);
            // Puts the bitmap in the result intent instead of a file; request code 200 routes it
            // to the display branch of onActivityResult.
            intent.putExtra("return-data",true);
            startActivityForResult(intent, 200);
        }
    }

    /**
     * Adapter over the activity's list, reached as mDates in CommonAdapter. It is an inner class
     * because it uses the activity's mDao, pos, orDefault and changePhoto.
     */
    public class WardrobeAdapter extends CommonAdapter<Wardrobe>{

        public WardrobeAdapter(Context context, List<Wardrobe> dates, int layoutId) {
            super(context, dates, layoutId);
        }
        /**
         * A null byte array keeps the row's current photo, but the list is still redrawn.
         */
        private void setTheBitMap(int position, byte[] bm){
            System.out.println("执行了设置图片");
            Wardrobe wardrobe = mDates.get(position);
            if(bm != null){
                wardrobe.setPhoto(bm);
            }
            this.notifyDataSetChanged();
        }

        /**
         * Returns the item itself, so changes made to it show in the list.
         */
        private Wardrobe getW(int position){
            return mDates.get(position);
        }
        @Override
        public void conver(final ViewHolder holder, Wardrobe wardrobe) {

            holder.setText(R.id.fnt_yichu_liebie, wardrobe.getClothType());
            holder.setText(R.id.fnt_yichu_name, wardrobe.getClothName());
            String col = orDefault(wardrobe.getClothColor(), "白色");
            String ClothType = orDefault(wardrobe.getClothType(), "外套类");
            String ClothName = orDefault(wardrobe.getClothName(), "西服");
            String WashedCount = orDefault(wardrobe.getWashedCount(), "1");
            holder.setText(R.id.fnt_yichu_color, col);
            holder.setText(R.id.fnt_yichu_count, WashedCount + "次");

            Log.e("TAG", "getClothType:" + ClothType + "getClothName:" + ClothName  + "col:" + col + "getmPosition:" + holder.getmPosition());
            // The lookup uses the same defaults that onActivityResult uses when saving, so a photo
            // saved for a row with missing fields is found again.
            boolean isExistYiChu = mDao.isExistYichuCloth(ClothType, ClothName, col);
            Log.e("TAG", "isExistYiChu:" + isExistYiChu);
            if(isExistYiChu){
                byte[] photo = mDao.getWardrobe(ClothType, ClothName, col);
                if(photo != null){
                    Bitmap bm = BitmapUtils.loadBitmap(photo);
                    if(bm !=null){
                        ((ImageView)holder.getView(R.id.fnt_yichu_image)).setImageBitmap(bm);
                    }
                }

            }else{
                if(wardrobe.getPhoto() != null){
                    ((ImageView)holder.getView(R.id.fnt_yichu_image)).setImageBitmap(BitmapUtils.loadBitmap(wardrobe.getPhoto()));
                }else{
                    ((ImageView)holder.getView(R.id.fnt_yichu_image)).setImageResource(R.drawable.phone);
                }
            }

            ((ImageView)holder.getView(R.id.fnt_yichu_image)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder when tapped and kept in pos for the
                    // crop result.
                    pos = holder.getmPosition();
                    changePhoto();
                }
            });
        }
    }
}
