/*
 * Runs a three-step identity check: step 1 collects a name, an ID number and an ID-card photo,
 * step 2 a driving-licence photo, and step 3 shows a finished panel whose button returns to
 * NewMainActivity. When the host activity is created, the fragment binds its views and posts the
 * user id to the server, and the first returned UserTable record fills the form and both image
 * slots. That record stays in userTable, so an image already stored on the server lets a step
 * advance without a new upload. Photos come from PhotoPicker: pickSide marks the target slot
 * before the dialog opens, and onActivityResult compresses the chosen image and stores its path in
 * frontImagePath or driveImagePath. The publish button branches on the step field, and each
 * multipart Ion upload advances the panels only in its result callback.
 */
package com.gartabex.customer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.NewMainActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.SendResult;
import com.gartabex.customer.model.UserTable;
import com.gartabex.customer.utils.ImageCompressor;
import com.gartabex.customer.utils.PhotoPicker;
import com.gartabex.customer.utils.SimpleIon;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the wizard state (step, picked image paths, target slot) and the server record in fields,
 * because the click handlers, the activity result and the network callbacks all run at different
 * times and share them.
 */
public class UserAuthFragment extends BaseFragment {

    EditText nameInput;
    EditText idCardInput;
    Button publishButton;
    Button exitButton;
    LinearLayout exitParent;
    ImageView addFrontImage;
    ImageView deleteFrontImage;
    ImageView addBackImage;
    ImageView deleteBackImage;

    /**
     * Path of an ID-card image picked in this session; after a pick it holds the compressed file's
     * path, and a non-empty value makes step 1 upload instead of reusing the server copy.
     */
    String frontImagePath;
    /**
     * Same role as frontImagePath, for the driving-licence slot; a non-empty value makes step 2
     * upload.
     */
    String driveImagePath;

    /**
     * Created in onActivityCreated right after initViews; the add-image click handlers call it, so
     * they rely on that order.
     */
    PhotoPicker imagePicker;

    RadioGroup cardTypeGroup;
    RadioButton cardTypeRadio0;
    RadioButton cardTypeRadio1;
    RadioButton cardTypeRadio2;
    /**
     * Holds the gallery content Uri, then is replaced by a file Uri built from the queried file
     * path before compression.
     */
    private Uri imageUri;
    private File imageFile;

    TextView nameLabel;
    TextView idLabel;

    TextView uploadHint1;
    TextView uploadHint2;

    TextView statusText;
    LinearLayout uploadHintLayout;

    private UserTable intentUser;
    private int comeFrom;

    /**
     * 1 targets the ID-card slot and 2 the licence slot; with 0 an activity result still
     * compresses the image but stores no path and sets no preview.
     */
    int pickSide = 0;

    private String cardTypeCode = "0";

    private ImageView cert1Image, cert2Image, cert3Image;
    private LinearLayout nameLayout, picLayout1, picLayout2;
    private TextView successText;
    // 1: ID card, 2: driving licence, 3: finished
    private int step = 1;
    /**
     * Starts as an empty record so the cardPath and drivePath checks in the publish handler work
     * before loadUserInfo replies; the reply replaces it with the server's first record.
     */
    private UserTable userTable = new UserTable();

    /**
     * Needs getView(), so it can run only after onCreateView; it looks up every widget before
     * calling loadUserInfo, whose asynchronous callback writes into those fields.
     */
    private void initViews() {
        nameInput = (EditText) getView().findViewById(R.id.Zsmc);
        idCardInput = (EditText) getView().findViewById(R.id.Zjhm);

        addFrontImage = (ImageView) getView().findViewById(R.id.addImage1);
        deleteFrontImage = (ImageView) getView().findViewById(R.id.delete1);
        addBackImage = (ImageView) getView().findViewById(R.id.addImage2);
        deleteBackImage = (ImageView) getView().findViewById(R.id.delete2);
        cert1Image = (ImageView) getView().findViewById(R.id.ibcert1);
        cert2Image = (ImageView) getView().findViewById(R.id.ibcert2);
        cert3Image = (ImageView) getView().findViewById(R.id.ibcert3);
        nameLayout = (LinearLayout) getView().findViewById(R.id.llname);
        picLayout1 = (LinearLayout) getView().findViewById(R.id.llpic1);
        picLayout2 = (LinearLayout) getView().findViewById(R.id.llpic2);
        successText = (TextView) getView().findViewById(R.id.tvsuccess);

        cardTypeGroup = (RadioGroup) getView().findViewById(R.id.zhlx);
        cardTypeRadio0 = (RadioButton) getView().findViewById(R.id.zhlx0);
        cardTypeRadio1 = (RadioButton) getView().findViewById(R.id.zhlx1);
        cardTypeRadio2 = (RadioButton) getView().findViewById(R.id.zhlx2);
        nameLabel = (TextView) getView().findViewById(R.id.mcbt);
        idLabel = (TextView) getView().findViewById(R.id.zjbt);

        uploadHint1 = (TextView) getView().findViewById(R.id.scbt1);
        uploadHint2 = (TextView) getView().findViewById(R.id.scbt2);
        uploadHintLayout = (LinearLayout) getView().findViewById(R.id.scbtl2);
        statusText = (TextView) getView().findViewById(R.id.Shzt);
        cardTypeRadio0.setChecked(true);

        // The three cert images act as a step indicator; each step change sets a different
        // drawable for all three.
        cert1Image.setImageDrawable(getResources().getDrawable(R.drawable.cert12));
        // Starts the prefill request; its reply may arrive after the user has already typed, and
        // it then overwrites both text fields.
        loadUserInfo();


        cardTypeGroup.setOnCheckedChangeListener (new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
            }
        });

        publishButton = (Button) getView().findViewById(R.id.publish);

        publishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString();
                String idCard = idCardInput.getText().toString();
                // Step 1 checks the two text fields first, then requires an ID image either stored
                // on the server or picked locally; e.g. name and number filled, cardPath "/a.jpg",
                // no local pick passes and shows the licence panel with no upload.
                if (step == 1) {
                    if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(name)) {
                        Toast.makeText(getActivity(), "名称或者身份证号不能为空...", Toast.LENGTH_SHORT).show();
                    } else if ((userTable.cardPath == null || userTable.cardPath.length() <= 0) && TextUtils.isEmpty(frontImagePath)) {
                        Toast.makeText(getActivity(), "身份证不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        cert1Image.setImageDrawable(getResources().getDrawable(R.drawable.cert11));
                        cert2Image.setImageDrawable(getResources().getDrawable(R.drawable.cert22));
                        cert3Image.setImageDrawable(getResources().getDrawable(R.drawable.cert31));
                        // Locks the fields so the name and number sent with the upload match what
                        // the user sees from here on.
                        nameInput.setEnabled(false);
                        idCardInput.setEnabled(false);
                        // Step becomes 2 at once, before any upload finishes, so a second tap runs
                        // the step-2 branch.
                        step = 2;
                        // Only a newly picked image is uploaded; otherwise the server copy is
                        // reused and the panel switches directly.
                        if (!TextUtils.isEmpty(frontImagePath)) {
                            uploadIdCard(name, idCard);
                        } else {
                            picLayout1.setVisibility(View.GONE);
                            picLayout2.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (step == 2) {
                    // Clearing the front path stops later image results from reloading the ID-card
                    // slot with the step-1 file.
                    frontImagePath = null;
                    // Same rule as step 1: the licence image must exist on the server or have been
                    // picked locally.
                    if ((userTable.drivePath == null || userTable.drivePath.length() <= 0) && TextUtils.isEmpty(driveImagePath)) {
                        Toast.makeText(getActivity(), "驾驶证不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // When uploading, the switch to step 3 happens in uploadDriveCard's
                        // callback; otherwise it happens here directly.
                        if (!TextUtils.isEmpty(driveImagePath)) {
                            uploadDriveCard(name, idCard);
                        } else {
                            cert1Image.setImageDrawable(getResources().getDrawable(R.drawable.cert11));
                            cert2Image.setImageDrawable(getResources().getDrawable(R.drawable.cert21));
                            cert3Image.setImageDrawable(getResources().getDrawable(R.drawable.cert32));
                            step = 3;
                            picLayout1.setVisibility(View.GONE);
                            nameLayout.setVisibility(View.GONE);
                            picLayout2.setVisibility(View.GONE);
                            successText.setVisibility(View.VISIBLE);
                            publishButton.setText("完成");
                        }
                    }
                } else if (step == 3) {
                    startActivity(new Intent(getActivity(), NewMainActivity.class));
                }
            }
        });

        exitParent = (LinearLayout) getView().findViewById(R.id.ExitParent);
        exitButton = (Button) getView().findViewById(R.id.Exit);

        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewMainActivity.class));
            }

        });

        addFrontImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The target slot is set before the dialog opens because onActivityResult reads it
                // to decide where the result goes.
                pickSide = 1;
                imagePicker.showPickDialog();
            }
        });

        deleteFrontImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        addBackImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickSide = 2;
                imagePicker.showPickDialog();
            }
        });

        deleteBackImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Sends the name, the ID number, the user id and the compressed image as multipart form data
     * to the ID-card endpoint, expecting a DataResult of SendResult; the callback shows the first
     * result's errmsg, then a success message, and switches to the licence panel whatever errmsg
     * says.
     */
    private void uploadIdCard(String name, String idCard) {
        // Appending "" turns the stored empId into a string; when no account is logged in the user
        // id is sent as an empty string.
        String empId = AccountData.isLogin(getActivity()) ? (AccountData.loadAccount(getActivity()).empId + "") : "";
        String userId = empId;

        Builders.Any.M requestTask = Ion.with(this)
                .load("https://server.example/svc/v1/app/uploadPcard.app")
                .setMultipartContentType("multipart/form-data");

        requestTask.setMultipartParameter("name", name);
        requestTask.setMultipartParameter("pcard", idCard);
        requestTask.setMultipartParameter("userId", userId);

        // The only caller checks the path first, so in the current flow the image part is
        // attached.
        if (!TextUtils.isEmpty(frontImagePath)) {
            requestTask.setMultipartFile("image", "multipart/form-data", new File(frontImagePath));
        }

        TypeToken<DataResult<SendResult>> typeToken = new TypeToken<DataResult<SendResult>>() {};

        SimpleIon.execute(getActivity(), requestTask.as(typeToken), new SimpleIon.ResultCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResult(Object dataResult) {
                // The callback receives an Object and casts it to a list; with an empty list only
                // the success message and panel switch happen.
                List<SendResult> results = (List<SendResult>) dataResult;
                if (!results.isEmpty()) {
                    SendResult sendResult = results.get(0);
                    Toast.makeText(getActivity(), sendResult.errmsg + "...", Toast.LENGTH_SHORT).show();
                }
                Toast.makeText(getActivity(), "身份证上传成功，请继续上传驾驶证", Toast.LENGTH_SHORT).show();
                picLayout1.setVisibility(View.GONE);
                picLayout2.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Parses the reply as a JSON object and looks at its "result" array; only when that array has
     * exactly one element is that element's "Message" read, and a non-empty message is shown and
     * makes the result true. Example: {"result":[{"Message":"x"}]} gives true; a two-element
     * array, a missing array or invalid JSON gives false.
     */
    public static boolean checkResultError(Context context, String result) {
        try {
            boolean hasError = false;
            JSONObject jObject = new JSONObject(result);
            JSONArray jArray = jObject.optJSONArray("result");
            if (jArray != null && jArray.length() == 1) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.optJSONObject(i);
                    String errMsg = object.optString("Message");
                    if (!TextUtils.isEmpty(errMsg)) {
                        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                        hasError = true;
                        return hasError;
                    }
                }
            }
        }catch(JSONException e){
            // Invalid JSON is only logged, so the caller goes on to parse the same text with Gson.
            e.printStackTrace();
        }
        return false;
    }

    private void initState() {

    }

    /**
     * Posts only the user id and the licence image; the name and idCard arguments are not added to
     * this request. The callback shows the first errmsg and then moves the wizard to its finished
     * panel.
     */
    private void uploadDriveCard(String name, String idCard) {
        String empId = AccountData.isLogin(getActivity()) ? (AccountData.loadAccount(getActivity()).empId + "") : "";
        String userId = empId;

        Builders.Any.M requestTask = Ion.with(this)
                .load("https://server.example/svc/v1/app/uploadDcard.app")
                .setMultipartContentType("multipart/form-data");

        requestTask.setMultipartParameter("userId", userId);

        if (!TextUtils.isEmpty(driveImagePath)) {
            requestTask.setMultipartFile("image", "multipart/form-data", new File(driveImagePath));
        }

        TypeToken<DataResult<SendResult>> typeToken = new TypeToken<DataResult<SendResult>>() {
        };

        SimpleIon.execute(getActivity(), requestTask.as(typeToken), new SimpleIon.ResultCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResult(Object dataResult) {
                List<SendResult> results = (List<SendResult>) dataResult;
                if (!results.isEmpty()) {
                    SendResult sendResult = results.get(0);
                    Toast.makeText(getActivity(), sendResult.errmsg + "...", Toast.LENGTH_SHORT).show();
                }
                cert1Image.setImageDrawable(getResources().getDrawable(R.drawable.cert11));
                cert2Image.setImageDrawable(getResources().getDrawable(R.drawable.cert21));
                cert3Image.setImageDrawable(getResources().getDrawable(R.drawable.cert32));
                // Sets the same step-3 state as the no-upload path in the publish handler, so a
                // later tap opens NewMainActivity.
                step = 3;
                picLayout1.setVisibility(View.GONE);
                nameLayout.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "驾驶证上传成功，请等待审核", Toast.LENGTH_SHORT).show();
                picLayout2.setVisibility(View.GONE);
                successText.setVisibility(View.VISIBLE);
                publishButton.setText("完成");
            }
        });
    }

    /**
     * Posts the user id as a form field and reads the reply as a string; a transport error or
     * empty body makes it do nothing. An error-shaped reply stops early through checkResultError,
     * otherwise Gson parses a DataResult of UserTable and the first record fills the form.
     */
    private void loadUserInfo() {
        String empId = AccountData.isLogin(getActivity()) ? (AccountData.loadAccount(getActivity()).empId + "") : "";
        String userId = empId;

        Builders.Any.U task = Ion.with(this)
                .load("POST", "https://server.example/svc/v1/app/downPcard.app")
                .setLogging("Login", Log.VERBOSE)
                .setBodyParameter("userId", userId);

        task.asString().setCallback(new FutureCallback<String>() {

            @Override
            public void onCompleted(Exception e, String result) {
                try {
                    if (e == null && !TextUtils.isEmpty(result)) {
                        Log.d("LoginActivity", "result--------------------------------->" + result);
                        // Checked before Gson parsing, so a reply carrying a single Message entry
                        // ends here instead of being read as user data.
                        boolean resultError = checkResultError(getActivity(), result);
                        if (resultError) {
                            return;
                        }

                        Gson gson = new Gson();
                        TypeToken<DataResult<UserTable>> typeToken = new TypeToken<DataResult<UserTable>>() {
                        };
                        Type type = typeToken.getType();
                        DataResult<UserTable> dataResult = gson.fromJson(result, type);

                        if (dataResult != null && dataResult.result != null && !dataResult.result.isEmpty()) {
                            List<UserTable> userTables = dataResult.result;
                             // Replacing the record is what lets the publish handler skip uploads
                             // for images already on the server.
                             userTable = userTables.get(0);
                            System.out.println("dataResult.result--------->" + dataResult.result.get(0));
                            if (userTable.userName != null) {
                                nameInput.setText(userTable.userName);
                            }
                            // Set without a null check, unlike the name; setText(null) shows an
                            // empty field.
                            idCardInput.setText(userTable.cardNo);
                            if (userTable.cardPath != null && userTable.cardPath.length() > 0) {
                                // The stored relative path is appended to the service base, e.g.
                                // "/p/a.jpg" becomes the base followed by "/p/a.jpg", and Glide
                                // loads it into the add-image slot as a preview.
                                String url = "https://server.example/svc" + userTable.cardPath;
                                Glide.with(getActivity())
                                        .load(url)
                                        .centerCrop()
                                        .into(addFrontImage);
                            }
                            if (userTable.drivePath != null && userTable.drivePath.length() > 0) {
                                String url = "https://server.example/svc" + userTable.drivePath;
                                Glide.with(getActivity())
                                        .load(url)
                                        .centerCrop()
                                        .into(addBackImage);
                            }
                        }

                    }

                } catch (Exception ex) {
                    // Any exception in parsing or in updating the views ends here, and only a
                    // generic error message is shown.
                    Toast.makeText(getActivity(), "获取用户信息出错", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_userauth, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Intent extras are read first, then initViews runs (it needs the view inflated in
        // onCreateView), and the picker is built last.
        super.onActivityCreated(savedInstanceState);

        intentUser = (UserTable) getActivity().getIntent().getSerializableExtra("user");
        comeFrom = getActivity().getIntent().getIntExtra("comefrom", 0);

        initViews();
        initState();

        imagePicker = new PhotoPicker(this);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // 2000: photo taken with the camera
            if (requestCode == 2000) {
                // The picker's raw path is stored first and then overwritten with the compressed
                // file's path a few lines down, so uploads send the compressed copy.
                if (pickSide == 1) {
                    frontImagePath = imagePicker.getPhotoPath();
                } else if (pickSide == 2){
                    driveImagePath = imagePicker.getPhotoPath();
                }

                // Compresses the photo behind the picker's Uri and decodes the result for an
                // immediate preview.
                imageFile = ImageCompressor.compressImage(imagePicker.getPhotoUri());
                String imagePath = imageFile.getAbsolutePath();
                Bitmap bimap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                if (pickSide == 1) {
                    addFrontImage.setImageBitmap(bimap);
                    frontImagePath = imageFile.getPath();
                } else if (pickSide == 2){
                    addBackImage.setImageBitmap(bimap);
                    driveImagePath = imageFile.getPath();
                }

                // Both slots are reloaded through Ion whenever their paths are set, so a slot
                // picked earlier is refreshed too; on a load error the decoded preview stays.
                if (!TextUtils.isEmpty(frontImagePath)) {
                    Ion.with(this)
                            .load(frontImagePath)
                            .asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {

                                @Override
                                public void onCompleted(Exception e, Bitmap result) {
                                    if (e == null) {
                                        addFrontImage.setImageBitmap(result);
                                    }
                                }
                            });
                }

                if (!TextUtils.isEmpty(driveImagePath)) {
                    Ion.with(this)
                            .load(driveImagePath)
                            .asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {

                                @Override
                                public void onCompleted(Exception e, Bitmap result) {
                                    if (e == null) {
                                        addBackImage.setImageBitmap(result);
                                    }
                                }
                            });
                }

            // 3000: image picked from the gallery
            } else if (requestCode == 3000 && data != null) {
                if (pickSide == 1) {
                    frontImagePath = imagePicker.getPathFromUri(getActivity(), data.getData());
                } else if (pickSide == 2){
                    driveImagePath = imagePicker.getPathFromUri(getActivity(), data.getData());
                }

                imageUri = data.getData();

                // Queries the MediaStore DATA column for the picked item, takes its first row as
                // the file path, and rebuilds the Uri as a file Uri for the compressor.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = getActivity().getContentResolver().query(imageUri, proj, null, null, null);
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();
                String img_path = actualimagecursor.getString(actual_image_column_index);
                File file = new File(img_path);
                System.out.println("path:" + img_path);
                imageUri = Uri.fromFile(file);

                // Same compress, preview and path update as the camera branch, now from the file
                // Uri.
                imageFile = ImageCompressor.compressImage(imageUri);
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                if (pickSide == 1) {
                    addFrontImage.setImageBitmap(bitmap);
                    frontImagePath = imageFile.getPath();
                } else if (pickSide == 2){
                    addBackImage.setImageBitmap(bitmap);
                    driveImagePath = imageFile.getPath();
                }

                // As in the camera branch, both slots are reloaded asynchronously from their
                // stored paths.
                if (!TextUtils.isEmpty(frontImagePath)) {
                    Ion.with(this)
                            .load(frontImagePath)
                            .asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {

                                @Override
                                public void onCompleted(Exception e, Bitmap result) {
                                    if (e == null) {
                                        addFrontImage.setImageBitmap(result);
                                    }
                                }
                            });
                }

                if (!TextUtils.isEmpty(driveImagePath)) {
                    Ion.with(this)
                            .load(driveImagePath)
                            .asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {

                                @Override
                                public void onCompleted(Exception e, Bitmap result) {
                                    if (e == null) {
                                        addBackImage.setImageBitmap(result);
                                    }
                                }
                            });
                }
            }
        }

    }

}
