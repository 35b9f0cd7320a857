/*
 * Runs a phone-number sign-up screen. initViews binds the layout's views and wires three
 * listeners: one opens the service agreement screen, one requests an SMS code and one submits the
 * registration. A code request POSTs the phone number through SimpleIon. When it returns, the code
 * entry area appears and a once-per-second countdown on the shared Handler keeps the send button
 * disabled. Registering checks the fields in a fixed order and POSTs the phone, code and device
 * details. On an accepted user it saves the account with the typed password and moves to
 * UserAuthActivity, and onDestroy removes any pending countdown tick.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.UserTable;
import com.gartabex.customer.utils.CommonUtils;
import com.gartabex.customer.utils.CookieHelper;
import com.gartabex.customer.utils.SimpleIon;

import java.util.List;

public class RegisterActivity extends BaseActivity {
    Button registerButton;
    EditText phoneEditText, pwdEditText, pwd2EditText;
    TextView protocolTextView;
    CheckBox agreeCheckBox;
    LinearLayout verifyCodeLayout;
    TextView verifyCodeTextView;
    /**
     * Holds the password read when register is tapped, because the register callback runs later
     * and reads it from here to attach to the returned user.
     */
    String password;
    Button sendSmsButton;
    EditText smsKeyEditText;
    String protocolText = "一、导言\n" +
            "　　为切实维护您的合法权益，特制订《青禾注册协议》（以下简称“本协议” ）。请您务必审慎阅读、充分理解本协议各条款内容，特别是免除或者限制责任的条款，以及开通或使用某项服务的单独协议。　　\n" +
            "   1.本协议内容包括协议正文及所有青禾已经发布的或将来可能发布的各类规则。所有规则为本协议不可分割的组成部分，与协议正文具有同等法律效力。除另行明确声明外，任何青禾及关联公司提供的服务均受本协议约束。 \n" +
            "   2.任何情况下，您使用青禾平台服务，本协议即对您产生约束力，届时您不应以未阅读本协议内容，主张本协议无效，或要求撤销本协议。 \n" +
            "   3.您承诺接受并遵守本协议的约定。如果您不同意本协议的约定，您应立即停止注册程序或停止使用青禾平台服务。 \n" +
            "   4.青禾有权根据需要不时地制订、修改本协议及/各类规则，并以网站公示的方式进行公告，不再单独通知您。您继续使用青禾平台服务，即表示您接收经修改的协议和规则。\n" +
            "　　二、协议的范围\n" +
            "　　1.本协议是您与青禾之间关于用户使用青禾相关服务所订立的协议。“青禾”是指青禾公司及相关服务可能存在的运营关联单位。“用户”是指使用青禾相关服务的使用人，在本协议中更多地称为“您”。\n" +
            "　　2.本协议项下的服务是指青禾用户可在青禾平台上发布交易信息、查询商品和服务信息、达成交易意向并进行交易、参加青禾组织的活动以及使用其它信息服务及技术服务。　\n" +
            "　　三、帐号注册\n" +
            "    1.在您进行注册程序实际使用青禾平台服务时，您应当具备完全民事权利能力和完全民事行为能力的自然人、法人或其他组织，若您不具备前述主次资格，则您及您的监护人应承担因此而导致的一切后果。\n" +
            "    2.在您按照注册页面提示填写信息、阅读并同意本协议并完成全部注册程序实际使用青禾平台服务时，须以真实有效的手机号码作为注册账号，该手机号码须对应用户的真实姓名。\n" +
            "    3.青禾特别提醒您应妥善保管您的账号和密码。当您使用完毕后，应安全退出。因您保管不善可能导致损失，责任由您自行承担。\n" +
            "　　四、用户个人信息保护\n" +
            "    1.保护用户个人信息是青禾的一项基本原则。\n" +
            "    2.您在注册账号或使用本服务的过程中，可能需要填写一些必要的信息，一般情况下，您可能随时浏览，修改自己提交的信息。\n" +
            "    3.青禾将运用各种安全技术和程序建立完善的管理制度来保护您的个人信息，以免遭受未经授权的访问、使用或披露。\n" +
            "    4.青禾不会将您的个人信息转移或披露给任何非关联的第三方，除非：\n" +
            "    (1)相关法律法规或法院、政府机关要求；\n" +
            "    (2)为完成合并、分立、收购或资产转让而转移；\n" +
            "    (3)为提供您要求的服务所必需。\n" +
            "　　五、用户行为规范\n" +
            "　　1.您在使用本服务时须遵守法律法规，不得利用本服务从事违法违规行为，包括但不限于：\n" +
            "　　(1)发布、传送、传播、储存危害国家安全统一、破坏社会稳定。违反公序良俗、侮辱、诽谤、淫秽、暴力以及任何违反国家法律法规的内容；\n" +
            "　　(2)发布、传送、传播、储存侵害他人知识产权、商业秘密等合法权利的内容；\n" +
            "　　(3)恶意虚构事实，隐瞒真相已误导、欺骗他人；\n" +
            "　　(4)发布、传送、传播广告信息及垃圾信息；\n" +
            "　　(5)其他法律法规禁止的行为。\n" +
            "　　2.如果青禾发现或受到他人举报您发布的信息违反本条规定，青禾有权进行独立判断并采取技术手段予以删除、屏蔽或断开链接。同时，青禾有权视用户的行为性质，采取包括但不限于暂停或终止服务，限制、冻结或终止使用，追究法律责任等措施。\n" +
            "　　3.您违反本条约定，导致任何第三方损害的，您应当独立承担责任；青禾因此遭受损失的，您也应当一并赔偿。\n" +
            "　　六、不可抗力及其他免责事由\n" +
            "　　1.您理解并同意，在使用本服务的过程中，可能会遇到不可抗力等风险因素，使本服务发生中断。不可抗力是指不能预见、不能克服并不能避免且对一方或双方造成重大影响的客观事件，包括但不限于自然灾害如洪水、地震、瘟疫流行和风暴等以及社会事件如战争、动乱、政府行为等。出现上述情况时，青禾将努力在第一时间与相关单位配合，及时进行修复，但是由此给您造成的损失青禾在法律允许的范围内免责。\n" +
            "　　2.在法律允许的范围内，青禾对以下情形导致的服务中断或受阻不承担责任：\n" +
            "　 (1)受到计算机病毒、木马或其他恶意程序、黑客攻击的破坏；\n" +
            "　 (2)用户或青禾的软件、系统、硬件和通信线路出现故障；\n" +
            "　 (3)用户操作不当；\n" +
            "　 (4)用户通过非青禾授权的方式使用本服务；\n" +
            "　 (5)其他青禾无法预见或无法隔离的情形；\n" +
            "　 七、服务的变更、中断、终止\n" +
            "　 1.青禾可能会对服务内容进行变更，也可能会中断、中止或终止服务。\n" +
            "　 2.发生下列任何一种情形，青禾有权不经通知而中断或终止向您提供的服务：\n" +
            "　 (1)根据法律规定您应提交真实信息，而您提供的个人资料不真实、或与注册时信息不一致有未能提供合理证明；\n" +
            "　 (2)您违反相关法律法规或本协议的约定；\n" +
            "　 (3)按照法律法规或主管部门的要求；\n" +
            "　 (4)出于安全的原因或其他必要的情形；\n" +
            "　　3.您有责任自行备份存储在本服务中的数据。如果您的服务被终止，青禾服务器可以永久地删除您的数据，但法律法规另有规定的除外。服务终止后，青禾没有义务向您返还数据。\n" +
            "　　八、管辖与法律适用\n" +
            "　　1.本协议签订地为中华人民共和国山东省济南市。\n" +
            "　　2.本协议的成立、生效、履行、解释及纠纷解决，适用中华人民共和国大陆地区法律（不包括冲突法）。\n" +
            "　　3.若您和青禾之间发生任何纠纷或争议，首先应友好协商解决；协商不成的，您同意将纠纷或争议提交本协议签订地有管辖权的人民法院管辖。\n" +
            "　　4.本协议所有条款的标题仅为阅读方便，本身并无实际涵义，不能作为本协议解释的依据。\n" +
            "　　5.本协议条款无论因何种原因部分无效或不可执行，其余条款仍有效，对双方具有约束力。\n" +
            " 　九、其他\n" +
            "   如果您对本协议或本服务有意见或建议，可与青禾客户服务部门联系，我们将给予您必要的帮助。\n\n\n";
    /**
     * The Handler is created during field initialisation, so it binds to the looper of the thread
     * building the activity, which is the main thread. That lets the countdown runnable change the
     * button directly.
     */
    Handler handler = new Handler();

    /**
     * Must run after setContentView, since each findViewById here looks up the inflated
     * activity_regist layout. A view missing from that layout would leave its field null, and the
     * listener setup below would then throw.
     */
    private void initViews() {
        registerButton = (Button) findViewById(R.id.register);
        phoneEditText = (EditText) findViewById(R.id.name);
        pwdEditText = (EditText) findViewById(R.id.pwd);
        pwd2EditText = (EditText) findViewById(R.id.pwd_2);
        protocolTextView = (TextView) findViewById(R.id.serviceProtocol);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
        sendSmsButton = (Button) findViewById(R.id.sms_send);
        smsKeyEditText = (EditText) findViewById(R.id.sms_key);
        verifyCodeLayout = (LinearLayout) findViewById(R.id.llyzm);
        verifyCodeTextView = (TextView) findViewById(R.id.tvyzm);

        protocolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ServiceAgreementActivity on top of this screen, which stays underneath on
                // the back stack with its entered fields.
                Intent intent = new Intent(RegisterActivity.this, ServiceAgreementActivity.class);
                startActivity(intent);
            }
        });

        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEditText.getText().toString();
                // The phone is checked before a code is requested, so an invalid number only
                // produces a toast and no request is sent.
                if(!CommonUtils.isValidPhoneNumber(phone)) {
                    Toast.makeText(RegisterActivity.this, "请输入您的11位手机号", Toast.LENGTH_SHORT).show();
                }else {
                    // SimpleIon runs the POST and calls onResult with what it delivers. The parsed
                    // type DataResult<UserTable> is the same as in the register call below.
                    SimpleIon.execute(RegisterActivity.this, Ion.with(RegisterActivity.this).load("POST", "https://server.example/api/v1/app/getVerifyCode.app")
                            .setLogging("Login", Log.VERBOSE)
                            .setBodyParameter("phoneNum", phone)
                            .setBodyParameter("from", "0")
                            .as(new TypeToken<DataResult<UserTable>>() {
                            }), new SimpleIon.ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            Toast.makeText(RegisterActivity.this, "短信验证码已发送至您的手机...", Toast.LENGTH_SHORT).show();
                            verifyCodeTextView.setText("已将验证码发送到手机"+phoneEditText.getText().toString());
                            // The code entry area becomes visible only once a code request has
                            // returned, and the line above names the number now in the phone
                            // field.
                            verifyCodeLayout.setVisibility(View.VISIBLE);
                            // The button is disabled and any pending tick is removed here so only
                            // one countdown runs. The countdown itself turns the button back on.
                            sendSmsButton.setEnabled(false);
                            handler.removeCallbacks(countdownRunnable);
                            // The first tick runs one second later, so the button reads 60 about a
                            // second after the request returns.
                            handler.postDelayed(countdownRunnable, 1000);
                        }
                    });
                }
            }
        });



        // Checks run in a fixed order and stop at the first failure, each with its own toast:
        // empty phone, malformed phone, empty SMS code, then an unticked agreement box. The
        // request is sent only when all four pass.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEditText.getText().toString();
                password = pwdEditText.getText().toString();
                String smsKey = smsKeyEditText.getText().toString();
                pwd2EditText.getText().toString();
                // An empty phone is caught first, so it gets its own message instead of the format
                // message.
                if(TextUtils.isEmpty(phone)) {
                    Toast.makeText(RegisterActivity.this, "手机号不能为空...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!CommonUtils.isValidPhoneNumber(phone)) {
                    Toast.makeText(RegisterActivity.this, "请输入您的11位手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(smsKey)) {
                    Toast.makeText(RegisterActivity.this, "请填写短信验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!agreeCheckBox.isChecked()) {
                    Toast.makeText(RegisterActivity.this, "请同意《青禾服务使用协议》", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Besides the phone and the SMS code, the body carries the device model, system
                // version, app version name and a device id, all read from CommonUtils at tap
                // time.
                SimpleIon.execute(RegisterActivity.this, Ion.with(RegisterActivity.this)
                        .load("POST", "https://server.example/api/v1/app/register.app")
                        .setBodyParameter("phoneNum", phone)
                        .setBodyParameter("phoneCode", smsKey)
                        .setBodyParameter("phoneModel", CommonUtils.getDeviceModel())
                        .setBodyParameter("phoneSysVersion", CommonUtils.getSystemVersion())
                        .setBodyParameter("appVersion", CommonUtils.getAppVersionName(RegisterActivity.this))
                        .setBodyParameter("deviceNumber", CommonUtils.getDeviceId2(RegisterActivity.this))
                        .as(new TypeToken<DataResult<UserTable>>(){}), new SimpleIon.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        // Any stored account and its cookies are cleared as soon as a result
                        // arrives, before the result is inspected. Even an attempt that ends in a
                        // toast below leaves the app logged out.
                        AccountData.loginOut(RegisterActivity.this);
                        CookieHelper.clearCookies(RegisterActivity.this);
                        // The result is cast unchecked to a list of UserTable. Only the first
                        // element is used, and an empty list takes the failure toast at the end.
                        List<UserTable> users = (List<UserTable>) result;
                        if(users.size() > 0) {
                            UserTable user = users.get(0);
                            // When Status is -1, the user's UserName text is shown as the toast,
                            // and no account is saved or screen opened.
                            if(user.Status == -1) {
                                Toast.makeText(RegisterActivity.this, user.UserName, Toast.LENGTH_SHORT).show();
                            } else {
                                // The password is not among the register body parameters. It is
                                // attached locally to the returned user from the value captured at
                                // tap time, so the saved account carries it.
                                user.localPwd = password;
                                AccountData.saveAccount(RegisterActivity.this, user);

                                // UserAuthActivity receives the user and a comefrom extra of 1.
                                Intent loginInUserInfo = new Intent(RegisterActivity.this, UserAuthActivity.class);
                                loginInUserInfo.putExtra("comefrom", 1);
                                loginInUserInfo.putExtra("user", user);
                                RegisterActivity.this.startActivity(loginInUserInfo);
                                // finish removes the sign-up screen, so pressing back from the
                                // next screen does not return to the form.
                                RegisterActivity.this.finish();
                            }
                        } else {
                            Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });

    }

    /**
     * Seconds left on the send button. The runnable decrements it, and when it reaches zero it is
     * set back to 60 so the next request starts a full countdown.
     */
    int countdownSeconds = 60;
    // Ticks once per second on the SMS button until it may be pressed again.
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the ticks label the button 60, 59 and so on down to 1, decrementing after
            // each label. The tick after the one showing 1 sees 0, so the button is re-enabled
            // with the retry label about 61 seconds after the request returned.
            if(countdownSeconds == 0) {
                countdownSeconds = 60;
                sendSmsButton.setEnabled(true);
                sendSmsButton.setText("重新获取");
            }else {
                sendSmsButton.setText("(" + countdownSeconds + "秒)");
                countdownSeconds --;
                // Each tick reposts itself one second later, so the chain continues until it
                // reaches zero or removeCallbacks drops the pending tick.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Without this removal, a pending tick would still run after destruction, updating a dead
        // view and keeping the activity reachable from the Handler's queue for up to a minute.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
}
