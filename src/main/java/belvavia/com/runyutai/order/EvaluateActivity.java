/*
 * Lets the user review one purchased item: it shows the item image, a comment box capped at 100
 * characters, a grid for attaching photos and a set of selectable tags, then posts everything to
 * the "SaveComment" endpoint. Tag selection lives in static state: a map from tag index to
 * selected flag, plus a list of selected tag ids. The activity's click handler and the static
 * setDelImgs both update that state, so photo changes made elsewhere can switch the "有图" tag on or
 * off. The selected images are also static and are cleared on every exit path, so the next review
 * starts with none.
 */
package belvavia.com.runyutai.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.goods.TagBean;
import belvavia.com.runyutai.photopickup.presenter.PhotoPresenter;
import belvavia.com.runyutai.photopickup.utils.MediaUtils;
import belvavia.com.runyutai.photopickup.view.PhotoPickupActivity;
import belvavia.com.runyutai.photopickup.widget.SimpleGrid;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.LogUtils;
import belvavia.com.runyutai.utils.MessageDialog;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TagCloudView;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

//评价订单
public class EvaluateActivity extends BaseActivity {
    private ImageView iv_photo;
    private EditText ed_comment;
    private TextView tv_submit,tv_content_nums;
    /**
     * Tags shown in the cloud; refilled from the intent extra "tagLists" and indexed by the same
     * positions used as keys in map.
     */
    public static List<TagBean> commentTags=new ArrayList<>();

    /**
     * Selection flag per tag index; each index must be put here before a click, because map.get(i)
     * is unboxed and a missing key fails.
     */
    private static HashMap<Integer, Boolean> map = new HashMap<>(0);// 点击状态
    /**
     * Ids of the currently selected tags, kept in step with map after each change and sent as the
     * tagIds parameter.
     */
    private static List<String> selectTags=new ArrayList<>(0);

    String id, orderId, comment,imgUrl,imgUrlStr;
    Map<String, String[]> parameter = new HashMap<>();
    private static TagCloudView positionsView;
    List<TagBean> tagBeens=new ArrayList<>();

    private SimpleGrid mSimpleGrid;//添加图片
    private PhotoPresenter mPhotoPresenter;
    /**
     * Static so setDelImgs can replace it from outside; every exit path clears it so images don't
     * carry over to the next review.
     */
    public static ArrayList<MediaUtils.ImageProperty> mSelectedImgPros = new ArrayList<>();//编辑图片用


    /**
     * Comment length limit used both for the "n/100" counter and for trimming input in
     * afterTextChanged.
     */
    private int MAX_LENGTH = 100;// 最大字数

    /**
     * Cursor range captured in afterTextChanged and used to remove the extra character just typed.
     */
    private int selectionStart;
    private int selectionEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);

        // Created before initFindViewById, which hands the photo grid to this presenter.
        mPhotoPresenter = new PhotoPresenter(this,
                "feedback");
        initTitle();
        initFindViewById();
        initAddIMGView();
    }

    private void initAddIMGView() {
    }

    private void initTitle() {
        TitleUtil title=new TitleUtil(this);
        title.tv_title.setText("商品评价");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluateActivity.this.finish();
                // Cleared here because the list is static and would otherwise still hold this
                // review's photos.
                mSelectedImgPros.clear();
            }
        });
    }

    private void initFindViewById() {
        // The permission prompt is asynchronous; setup below goes on whether or not access is
        // granted, and the answer arrives in onRequestPermissionsResult with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 没有拍照权限，申请拍照权限
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, 1);
            }
        }
        tv_content_nums = (TextView) findViewById(R.id.tv_content_nums);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        ed_comment = (EditText) findViewById(R.id.ed_comment);
        positionsView = (TagCloudView) findViewById(R.id.positionsTag);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        mSimpleGrid = (SimpleGrid) findViewById(R.id.img_grid);

        mPhotoPresenter.initView(mSimpleGrid);
        mSimpleGrid.setMaxItemPerRow(4);
        mSimpleGrid.setItemMarginHor(7);
        mSimpleGrid.setItemMarginVer(7);
        mPhotoPresenter.updateImgGrid();

        // 动态监听显示字数
        ed_comment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                /** 设置当前字数 **/
                int number = MAX_LENGTH - s.length();
                // Taken before any deletion, because the cursor moves once text is removed or
                // replaced.
                selectionStart = ed_comment.getSelectionStart();
                selectionEnd = ed_comment.getSelectionEnd();

                // Over the limit: the character just before the cursor is deleted. Example: 101
                // characters with the cursor at 101 give delete(100, 101), leaving 100. The
                // counter is set before the deletion, so it briefly reads "101/100".
                if (number < 0) {// 如果字数大于设置字数
                    tv_content_nums.setTextColor(getResources().getColor(R.color.colorBlack));
                    tv_content_nums.setText(s.length() + "/" + MAX_LENGTH);
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    // setText runs this watcher again; with length now at the limit the second
                    // pass takes the else branch and shows "100/100".
                    ed_comment.setText(s);
                    ed_comment.setSelection(tempSelection);
                }else{
                    //如果字数不大于最大字数则显示当前字数
                    tv_content_nums.setTextColor(getResources().getColor(R.color.colorBlack));
                    tv_content_nums.setText(s.length() + "/" + MAX_LENGTH);
                }
            }
        });

        // Every tag starts unselected, and selectTags is emptied, whenever the extra carries at
        // least one tag; with none, the earlier tags are left in place.
        if (getIntent() !=null){
            tagBeens = (List<TagBean>) (List) getIntent().getStringArrayListExtra("tagLists");
        }
        if (tagBeens != null && tagBeens.size() >0){
            commentTags.clear();
            selectTags.clear();
            commentTags.addAll(tagBeens);
            positionsView.setTags(commentTags); //设置标签
            for (int i = 0; i < commentTags.size(); i++){
                map.put(i,false);
            }
        }

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comment = ed_comment.getText().toString();
                // An empty comment stops the submit with a toast; photos and tags alone are not
                // sent.
                if (TextUtils.isEmpty(comment)){
                    ToastUtils.showShort("请输入您对宝贝的评价");
                }else {
                    // Must run first: it rebuilds imgUrl from the current images, and that value
                    // is then passed to submitComments.
                    comparisonNum();
                    submitComments(imgUrl);
                }
            }
        });

        if (getIntent() !=null){
            // Expects the "image", "id" and "orderId" extras to be present, since toString is
            // called on each.
            String image = getIntent().getStringExtra("image").toString();
            Glide.with(this).load(image).error(R.drawable.pic1).into(iv_photo);
            id = getIntent().getStringExtra("id").toString();
            orderId = getIntent().getStringExtra("orderId").toString();
        }

        positionsView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {

            @Override
            public void onTagClick(int position) {
                bindPositionView(position);
            }
        });
    }



    /**
     * 绑定数据（根据位置）
     *
     * @param position 点击标签下标值
     */
    private void bindPositionView(int position) {
        // The "有图" tag can only become selected while at least one photo is attached. With photos,
        // a click leaves it selected. Without photos, a click leaves it unselected. In both cases
        // the other tags keep their state.
        if (commentTags.get(position).getName().equals("有图")){
            if (mSelectedImgPros.size()>0){
                for (int i = 0; i < commentTags.size(); i++) {// 多选（判断+处理）
                    if (i == position) {
                        if (map.get(i)) {
                            map.put(i, true);
                        } else {
                            map.put(i, true);
                        }
                    } else {
                        if (map.get(i)) {
                            map.put(i, true);
                        } else {
                            map.put(i, false);
                        }
                    }

                }
            }else {
                // No photos: the clicked "有图" tag is forced off whatever its previous state, and
                // every other tag keeps its flag.
                for (int i = 0; i < commentTags.size(); i++) {// 多选（判断+处理）
                    if (i == position) {
                        if (map.get(i)) {
                            map.put(i, false); // 当重复点击时变为不选中
                        } else {
                            map.put(i, false);
                        }
                    } else {
                        if (map.get(i)) {
                            map.put(i, true);
                        } else {
                            map.put(i, false);
                        }
                    }

                }
            }
        }else{
            // Any other tag toggles: true becomes false and false becomes true. Every other index
            // keeps its flag, so several tags can be selected at once.
            for (int i = 0; i < commentTags.size(); i++) {// 多选（判断+处理）
                if (i == position) {
                    if (map.get(i)) {
                        map.put(i, false); // 当重复点击时变为不选中
                    } else {
                        map.put(i, true);
                    }
                } else {
                    if (map.get(i)) {
                        map.put(i, true);
                    } else {
                        map.put(i, false);
                    }
                }

            }

        }

        // Assumes the cloud's child at index i is the view for commentTags.get(i); the loop below
        // styles children and syncs selectTags by that index.
        positionsView.setTagsByPosition(map,commentTags); //重新设置标签

        // Selected tags get the orange background and their id added once; unselected ones get the
        // gray background and their id removed.
        for (int i = 0;i < commentTags.size(); i++){
            if (map.get(i)) {// 已经点击 设置选中背景
                positionsView.getChildAt(i).setBackgroundResource(R.drawable.edit_style_orange_rect);
                if (!selectTags.contains(commentTags.get(i).getId())){
                    selectTags.add(commentTags.get(i).getId());
                }
            } else {
                positionsView.getChildAt(i).setBackgroundResource(R.drawable.edit_style_gray);
                if (selectTags.contains(commentTags.get(i).getId())){
                    selectTags.remove(commentTags.get(i).getId());
                }
            }
        }
    }

    /**
     * Called with the updated image list after photos change. It forces the "有图" tag on when the
     * list is non-empty and off when it is empty, then redraws the tags and syncs selectTags the
     * same way a click does.
     */
    public static void setDelImgs(ArrayList<MediaUtils.ImageProperty> imgPros){
        mSelectedImgPros = imgPros;
        // With photos, only the "有图" entry is changed; the loop leaves all other flags untouched.
        if (mSelectedImgPros.size()>0){
            for (int i = 0;i < commentTags.size(); i++){
                if (commentTags.get(i).getName().equals("有图")) {
                        if (map.get(i)) {
                            map.put(i, true);
                        } else {
                            map.put(i, true);
                        }
                }
            }
        }else {
            // Without photos, "有图" is set false and every other tag keeps its current flag.
            for (int i = 0; i < commentTags.size(); i++) {
              if (commentTags.get(i).getName().equals("有图")){
                    if (map.get(i)) {
                        map.put(i, false);
                    } else {
                        map.put(i, false);
                    }
                }else{
                    if (map.get(i)) {
                        map.put(i, true);
                    } else {
                        map.put(i, false);
                    }
                }
            }
        }

        positionsView.setTagsByPosition(map,commentTags); //重新设置标签

        for (int i = 0;i < commentTags.size(); i++){
            if (map.get(i)) {// 已经点击 设置选中背景
                positionsView.getChildAt(i).setBackgroundResource(R.drawable.edit_style_orange_rect);
                if (!selectTags.contains(commentTags.get(i).getId())){
                    selectTags.add(commentTags.get(i).getId());
                }
            } else {
                positionsView.getChildAt(i).setBackgroundResource(R.drawable.edit_style_gray);
                if (selectTags.contains(commentTags.get(i).getId())){
                    selectTags.remove(commentTags.get(i).getId());
                }
            }
        }
    }
    /**
     * Builds the comma-separated list of image URLs. Example: urls "a" and "b" give imgUrlStr
     * "a,b," and imgUrl "a,b". With no images, imgUrl stays "".
     */
    public void comparisonNum() {
        imgUrl = "";
        imgUrlStr = "";
        for (int i = 0; i < mSelectedImgPros.size(); i++) {
            imgUrlStr += mSelectedImgPros.get(i).url + ",";

            // Trimming the trailing comma on each pass leaves imgUrl correct after the last one.
            imgUrl = imgUrlStr.substring(0, imgUrlStr.length() - 1);
        }
        LogUtils.e("imgUrl" , imgUrl);
    }
    //提交评论
    private void submitComments(String imgUri) {
        // Copies selectTags into an array because the parameter map holds String[] values; it can
        // be empty when no tag is selected.
        String tagIds[] = new String[selectTags.size()];
        for (int i = 0;i < selectTags.size();i++){
            tagIds[i] = selectTags.get(i);
        }
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        } else {

            // Cleared so keys from an earlier submission are not kept in the shared map.
            parameter.clear();
            parameter.put("account", new String[]{UserManager.getMallType()});
            parameter.put("busiId", new String[]{id});//商品Id
            parameter.put("busiType", new String[]{"goods"});//关联的业务类型（goods）
            parameter.put("relatedBusiId", new String[]{orderId});//关联的业务的Id(一般是订单)
            parameter.put("relatedBusiType", new String[]{"orderItem"});//关联的业务类型（orderItem）
            parameter.put("memberId", new String[]{UserManager.getMember()});//评论人ID
            parameter.put("commentText", new String[]{comment});//评论文本
            // Receives the joined value from comparisonNum, "" when no photo is attached.
            parameter.put("imgUrls", new String[]{imgUri});//评论图片urls
            parameter.put("tagIds", tagIds);//标签ID
            String url = Constant.NetworkRequest(UserManager.getMallType(), "SaveComment");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    // Only a successful response opens the confirmation dialog; an unsuccessful
                    // one shows nothing, and the user stays on the page.
                    if (responce.getSuccess()) {
                        showMessageDailog();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));

                }
            });
        }
    }

    private void showMessageDailog() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage("保存评论成功");
        dialog.setCancelable(false);
        dialog.setOkButtonInfo("确认");
        dialog.setCancelButtonGone(true);
        dialog.getOkButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        EvaluateActivity.this.finish();
                        // Clears the static images after finishing, as the other exit paths do.
                        mSelectedImgPros.clear();
                    }
                });
        dialog.show();
    }


    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isBlack() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both results are handed to mPhotoPresenter. A pick result is used only when it is
        // RESULT_OK and carries selected images. A preview result is used only when it is
        // RESULT_OK with non-null data.
        if (requestCode == PhotoPresenter.REQUEST_PICK) {//返回添加图片
            if (resultCode == RESULT_OK) {
                if (PhotoPickupActivity.getSelectedImgPros(data) != null) {
                    mPhotoPresenter.pickPhotoResult(data);
                }
            }
        } else if (requestCode == PhotoPresenter.REQUEST_LOOK) {//返回查看图片
            if (resultCode == RESULT_OK && data != null) {
                mPhotoPresenter.lookImageResult(data);
            }

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请在设置中开启存储和拍照权限", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The back key is handled here so the static image list is cleared before finishing,
            // and true stops the default handling.
            mSelectedImgPros.clear();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
