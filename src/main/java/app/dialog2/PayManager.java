/*
 * Manages payment agents (BasePay) and plugin agents (PluginBase). It creates them by reflection
 * from class names read out of XML config entries, sends each order to the agent whose pay type
 * matches, and forwards activity and application lifecycle events to agents that are initialized.
 * The expected order is applicationAttachBaseContext, then init. The first runs startPayAgent,
 * which fills initClassNames, extraClassNames and payTypeMap and derives marketType, and then
 * loadExtraAgents. The second creates and initializes the BasePay agents. Orders leave through
 * processOrder and come back through notifyPayResult, which reports revenue and notifies listeners
 * on the main thread. submitOrder passes orders to the finish listener or queues them until
 * setFinishListener is called.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paybridge.NativeBridge;
import com.config.ConfigStore;
import com.device.DeviceInfoHelper;
import com.sdk.pay.base.BasePay;
import com.plugin.core.base.PluginBase;
import com.qq.e.base.IInApp;
import com.yx.kzhcr.vivo.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.push.AdClickHelper;
import app.settings.model.ConfigRecord;
import app.settings.model.ExtraInfo;
import app.util2.DensityUtils;
import analytics.events.ModuleManager;
import app.push.registry.SingletonRegistry;
import app.analytics.core2.SdkManager;
import app.analytics.core.ConfigHelper;
import app.config2.SplashConfig;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.settings.store.ThreadPoolManager;
import app.util2.AssetUtils;
import app.util2.ChannelReader;
import app.util2.Logger;
import app.util2.MainThread;
import app.util2.MmkvStore;
import app.util2.PrefsStore;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Reached through getActivePayManager from SingletonRegistry. All state lives in instance fields
 * except initClassNames and extraClassNames, which are static and are cleared and refilled by
 * every loadPayConfig call.
 */
public class PayManager extends SingletonRegistry {
    /**
     * Filled only by init, in the order of initClassNames, so findPayAgent and initPayType return
     * the first agent listed for a given pay type.
     */
    public final List<BasePay> payAgents = new ArrayList<>();
    /**
     * Filled by loadExtraAgents. initAgent removes entries that are already initialized, and while
     * an extra with the same pay type is still uninitialized, the matching BasePay agent is not
     * initialized.
     */
    public final List<PluginBase> extraAgents = new ArrayList<>();

    /**
     * Holds distinct class names, because loadPayConfig skips a name it already holds. init reads
     * it only once, so changes after init create no new agents.
     */
    public static final List<String> initClassNames = new ArrayList<>();
    public static final List<String> extraClassNames = new ArrayList<>();
    /**
     * Orders that submitOrder receives while no finish listener is set. setFinishListener hands
     * them over and then empties the list.
     */
    public final List<PayConfig> pendingOrders = new ArrayList<>();
    /**
     * openExitGame prefers openExitGameCallback, then this callback, and shows the built-in dialog
     * only when both are null.
     */
    public Runnable exitDialogCallback = null;
    public Runnable openExitGameCallback = null;
    public Runnable moreGameCallback = null;
    /**
     * While this is null, isCertificationed reports true. openCertification runs it on the main
     * thread when it is set.
     */
    public Runnable changxVerificationCallback = null;
    /**
     * Run by the exit dialog's left button and by runPendingCallback. In the dialog it is used
     * only when confirmCallback is null.
     */
    public Runnable pendingCallback = null;

    public Runnable confirmCallback = null;
    public Runnable vivoPrivilegeCallback = null;
    public Runnable pendingVivoCallback = null;

    public int defaultPayType = 0; // 0 means no default pay type set
    /**
     * Stays -1 until setConfiguredPayType is called. getDefaultPayType resolves it only when it is
     * positive.
     */
    public int configuredPayType = -1;
    /**
     * Last config URL handed to downloadFile. It is compared in setConfiguredPayType so that the
     * same URL is not fetched twice.
     */
    public String lastConfig = "";
    /**
     * initialized, started and extraLoaded are each set inside synchronized(this) before their
     * one-time work runs, so a failed run is never retried.
     */
    public boolean initialized = false;
    public boolean started = false;
    public boolean extraLoaded = false;
    public PayAgentListener payAgentListener = null;
    public OrderFinishListener finishListener = null;
    /**
     * isAuthorized is true for any positive value. Once it is 2, setAuthState ignores every later
     * value.
     */
    public int authState = 0;

    public String logTag = StringDecrypter.decryptString(new byte[]{}, 244);
    /**
     * Second attempt used by notifyPayResult for failed orders with pay attribute 1 while
     * authorized. It sends the order to the type-13 agent, and only if that agent exists and is
     * initialized.
     */
    public OrderReadyListener payResultListener = new OrderReadyListener() {
        @Override
        public void onOrderReady(PayConfig order) {
            BasePay agent = findPayAgent(13);
            if (agent == null || !agent.isInited()) {
                return;
            }

            Logger.logDebugMessage(logTag, StringDecoder.decodeString(new byte[]{}, 227));
            agent.pay(SdkManager.getInstance().getDisplayActivity(), order);
        }
    };

    /**
     * Maps the label to the pay type for each config entry that has a non-empty label. If two
     * entries share a label, the later one overwrites the earlier.
     */
    public final HashMap<String, Integer> payTypeMap = new HashMap<>();
    /**
     * Derived from payTypeMap by updateMarketType. It is the fallback pay type for resolvePayType
     * and getFallbackPayType.
     */
    public int marketType = 0;
    public EventReporter agentListener = new EventReporter();

    /**
     * Created and dismissed only inside Runnables posted to the main thread.
     */
    public ProgressDialog progressDialog = null;

    public interface PayAgentListener {
        void onInitPayAgentFinish(BasePay basePayAgent);

        void onPayFinish(PayConfig order);
    }

    public interface PayCallback {
        void onCancel();

        void onOrderResult(PayConfig order);
    }

    public interface OrderFinishListener {
        void onFinish(PayConfig order);
    }

    public interface OrderReadyListener {
        void onOrderReady(PayConfig order);
    }

    public interface CertificationListener {
    }

    /**
     * Replays onInitPayAgentFinish for agents that finished initializing earlier, so a listener
     * set late still hears about them. Passing null only clears the listener.
     */
    public void setPayAgentListener(PayAgentListener agentListener) {
        this.payAgentListener = agentListener;
        if (this.payAgentListener != null) {
            for (BasePay basePayAgent : this.payAgents) {
                if (basePayAgent != null && basePayAgent.isInited()) {
                    this.payAgentListener.onInitPayAgentFinish(basePayAgent);
                }
            }
        }
    }

    public static PayManager getActivePayManager() {
        return (PayManager) SingletonRegistry.getInstance(PayManager.class);
    }

    /**
     * Only initialized agents receive the role data. Agents that are not yet initialized get
     * nothing and are not sent it again later.
     */
    public void reportUserGameInfo(String role_id, String role_name, int role_level, String zone, String zoneName, String balance, int vip, int partyName, String roleCTime) {
        for (BasePay basePayAgent : this.payAgents) {
            if (basePayAgent.isInited()) {
                basePayAgent.reportUserGameInfo(role_id, role_name, role_level, zone, zoneName, balance, vip, partyName, roleCTime);
            }
        }
    }

    public boolean isAuthorized() {
        return this.authState > 0;
    }

    /**
     * Repeated calls do nothing. Because started is set before loading, a failed config load is
     * not retried.
     */
    public void startPayAgent(Context context) {
        synchronized (this) {
            if (!this.started) {
                this.started = true;
                loadPayConfig(context);
                updateMarketType();
                Logger.logDebugMessage(this.logTag, StringDecrypter.decryptString(new byte[]{}, 120) + this.marketType);
            }
        }
    }

    /**
     * Each name is loaded through this class's own class loader. Names that are not PluginBase
     * subclasses are skipped, and any exception (class missing, no public no-argument constructor,
     * constructor failure) silently drops that entry.
     */
    public void loadExtraAgents() {
        synchronized (this) {
            if (!this.extraLoaded) {
                this.extraLoaded = true;
                for (String extraClassName : extraClassNames) {
                    ClassLoader classLoader = getClass().getClassLoader();
                    try {
                        Class<PluginBase> superClass = PluginBase.class;
                        Class subClass = classLoader.loadClass(extraClassName);
                        if (superClass.isAssignableFrom(subClass)) {
                            PluginBase agent = (PluginBase) subClass.newInstance();
                            this.extraAgents.add(agent);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Drops the first three characters only when the channel value is longer than three. For
     * example "abcXYZ" becomes "XYZ", while "abc", an empty value or null comes back unchanged.
     */
    public String trimLeadingPrefix(String key) {
        String value = ChannelReader.readChannel(SdkManager.getInstance().getContext(), key);
        return (!TextUtils.isEmpty(value) && value.length() > 3) ? value.substring(3) : value;
    }

    /**
     * Returns false when no agent has this pay type. Otherwise it uses initAgent on the first
     * match, which can also return false while a matching extra agent is still uninitialized.
     */
    public boolean initPayType(int type) {
        for (BasePay agent : this.payAgents) {
            if (agent.getPayType() == type) {
                return initAgent(agent);
            }
        }
        return false;
    }

    /**
     * Synchronous network call, run from a thread-pool task in setConfiguredPayType. Every
     * exception is swallowed, so a failed download leaves no signal for the caller.
     */
    public void downloadFile(String downloadDir, String fileUrl) {
        try {
            System.currentTimeMillis();
            URL url = new URL(fileUrl);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(15000);
            connection.connect();
            // The default file name is the text after the last separator in the URL. A match in
            // the response header replaces it.
            String fileName = fileUrl.substring(fileUrl.lastIndexOf(StringDecoder.decodeString(new byte[]{}, 212)) + 1);
            String contentDisposition = connection.getHeaderField(StringDecoder.decodeString(new byte[]{}, 135));
            if (contentDisposition != null) {
                Matcher m = Pattern.compile(StringDecrypter.decryptString(new byte[]{}, 96)).matcher(contentDisposition);
                if (m.find()) {
                    // Only the last path part, so the server cannot write outside the target folder
                    fileName = new File(m.group(1)).getName();
                }
            }
            InputStream inputStream = connection.getInputStream();
            if (connection.getContentLength() <= 0 && inputStream == null) {
                throw new RuntimeException(StringDecrypter.decryptString(new byte[]{}, 189));
            }
            // Creates the target directory and any missing parents before the output file is
            // opened.
            File file = new File(downloadDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The target path is the directory, a separator string and the file name. An existing
            // file with that name is overwritten.
            FileOutputStream fileOutputStream = new FileOutputStream(downloadDir + StringDecoder.decodeString(new byte[]{}, 60) + fileName);
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1, then closes both streams and
            // returns.
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    inputStream.close();
                    fileOutputStream.close();
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    public void dismissProgressDialog() {
        if (this.progressDialog == null || this.progressDialog.isShowing()) {
            Logger.logDebugMessage(this.logTag, StringDecrypter.decryptString(new byte[]{}, 123));
            // Dialogs must be changed on the UI thread, so dismissal is posted there. The field is
            // cleared even when no dialog exists.
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (PayManager.this.progressDialog != null) {
                        PayManager.this.progressDialog.dismiss();
                    }
                    PayManager.this.progressDialog = null;
                }
            });
        }
    }

    /**
     * Builds and shows a dialog that cannot be cancelled. Only the right button dismisses it; the
     * left button runs a callback and leaves the dialog open.
     */
    public void showExitDialog() {
        LinearLayout msglayout = (LinearLayout) LayoutInflater.from(SdkManager.getInstance().getContext()).inflate(R.layout.izv, null);
        ImageView iv_tip = (ImageView) msglayout.findViewById(R.id.tip);
        TextView tv_title = (TextView) msglayout.findViewById(R.id.tv_tittle);
        TextView tv_content = (TextView) msglayout.findViewById(R.id.tv_desc);
        TextView tv_update = (TextView) msglayout.findViewById(R.id.tv_left_btn);
        TextView tv_cancul = (TextView) msglayout.findViewById(R.id.tv_right_btn);
        final Dialog notice = new Dialog(SdkManager.getInstance().getContext());
        notice.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notice.setCancelable(false);
        Window window = notice.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // 4098 combines View.SYSTEM_UI_FLAG_HIDE_NAVIGATION (2) and View.SYSTEM_UI_FLAG_IMMERSIVE
        // (4096), which keeps the navigation bar hidden while the dialog is shown.
        attr.systemUiVisibility = 4098;
        notice.getWindow().setAttributes(attr);
        int dialogWidth = DensityUtils.dpToPx(SdkManager.getInstance().getContext(), 300.0f);
        if (notice.getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            notice.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // Clamps the 300dp width to 90% of the screen width on narrow screens. At density 3,
            // 300dp is 900px; on a 720px-wide screen it becomes 720 * 9 / 10 = 648px.
            if (dialogWidth > screenWidth) {
                dialogWidth = (screenWidth * 9) / 10;
            }
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        notice.setContentView(msglayout, lp);
        Logger.logDebugMessage(this.logTag, StringDecrypter.decryptString(new byte[]{}, 104));
        String splashIcon = SplashConfig.getInstance().getMappedValue(StringDecrypter.decryptString(new byte[]{}, 16));
        // The icon is hidden when the mapped splash value equals the compared string (ignoring
        // case). Otherwise the app icon is shown. getMappedValue must not return null here.
        if (splashIcon.equalsIgnoreCase(StringDecrypter.decryptString(new byte[]{}, 201))) {
            iv_tip.setVisibility(View.INVISIBLE);
        } else {
            Bitmap iconBitmap = getAppIconBitmap();
            iv_tip.setImageBitmap(iconBitmap);
        }
        tv_title.setText(StringDecrypter.decryptString(new byte[]{}, 149));
        tv_content.setText(StringDecoder.decodeString(new byte[]{}, 102));
        tv_update.setText(StringDecoder.decodeString(new byte[]{}, 1));
        tv_cancul.setText(StringDecoder.decodeString(new byte[]{}, 45));
        // The default texts are set first and replaced only when the device language equals
        // Locale.CHINESE's language code, so every other language keeps the defaults.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        Locale chinese = Locale.CHINESE;
        String lanCN = chinese.getLanguage();
        if (language.equals(lanCN)) {
            tv_title.setText(StringDecoder.decodeString(new byte[]{}, 221));
            tv_content.setText(StringDecrypter.decryptString(new byte[]{}, 174));
            tv_update.setText(StringDecoder.decodeString(new byte[]{}, 239));
            tv_cancul.setText(StringDecrypter.decryptString(new byte[]{}, 167));
        }
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PayManager.this.confirmCallback != null) {
                    PayManager.this.confirmCallback.run();
                } else if (PayManager.this.pendingCallback != null) {
                    PayManager.this.pendingCallback.run();
                }
            }
        });
        tv_cancul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notice.dismiss();
            }
        });
        // The logout view, which opens the privacy page, is shown only when the device id contains
        // the given string.
        String gameData = DeviceInfoHelper.getDeviceId();
        if (gameData.contains(StringDecoder.decodeString(new byte[]{}, 174))) {
            TextView tv_log = (TextView) msglayout.findViewById(R.id.tv_logout);
            tv_log.setVisibility(View.VISIBLE);
            tv_log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SdkManager.getInstance().openPrivacyPage();
                }
            });
        }
        notice.show();
    }

    /**
     * Returns true as soon as any agent has pay type 104, 106, 107 or 113. A null or empty list
     * gives false.
     */
    public final boolean hasSpecialPayType(List<BasePay> payAgents) {
        if (payAgents != null && payAgents.size() != 0) {
            for (int i = 0; i < payAgents.size(); i++) {
                BasePay agent = payAgents.get(i);
                int payType = agent.getPayType();
                switch (payType) {
                    case 104:
                    case 106:
                    case 107:
                    case 113:
                        return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Hands every queued order to the new listener, then clears the queue so no order is delivered
     * twice.
     */
    public void setFinishListener(OrderFinishListener l) {
        this.finishListener = l;
        if (this.pendingOrders != null && this.pendingOrders.size() > 0) {
            for (PayConfig order : this.pendingOrders) {
                this.finishListener.onFinish(order);
            }
            this.pendingOrders.clear();
        }
    }

    public void setPendingCallback(Runnable runnable) {
        this.pendingCallback = runnable;
    }

    /**
     * Every step runs on the main thread. The order's status is checked as a count (queueSize)
     * here and is also the amount that payOrder turns into revenue.
     */
    public void processOrder(final PayConfig order) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                int queueSize = order.getStatus();
                final int payCode = order.getPayType();
                // Stores the requested pay type before any check, so even rejected orders update
                // the saved type.
                PayManager.this.saveMarketType(payCode);
                // Rejects the order with error code 1 when the reporter's limit check on the
                // status passes. A status of zero or less is rejected the same way in the next
                // branch.
                if (PayManager.this.agentListener != null && PayManager.this.agentListener.checkLimit(queueSize)) {
                    Logger.logDebugMessage(PayManager.this.logTag, StringDecrypter.decryptString(new byte[]{}, 242) + queueSize);
                    order.setErrorCode(1);
                    order.setErrorMessage(StringDecrypter.decryptString(new byte[]{}, 0));
                    PayManager.this.notifyPayResult(order);
                } else if (queueSize <= 0) {
                    Logger.logDebugMessage(PayManager.this.logTag, StringDecoder.decodeString(new byte[]{}, 2) + queueSize);
                    order.setErrorCode(1);
                    order.setErrorMessage(StringDecrypter.decryptString(new byte[]{}, 0));
                    PayManager.this.notifyPayResult(order);
                } else {
                    final BasePay payAgent = PayManager.this.findPayAgent(payCode);
                    // Rejects the order when no agent matches, or when the matching agent reports
                    // pay type 0. The log adds the agent's type only when an agent was found.
                    if (payAgent == null || payAgent.getPayType() == 0) {
                        Logger.logDebugMessage(PayManager.this.logTag, StringDecrypter.decryptString(new byte[]{}, 168) + (payAgent != null ? payAgent.getPayType() + "" : ""));
                        order.setErrorCode(1);
                        order.setErrorMessage(StringDecrypter.decryptString(new byte[]{}, 195));
                        PayManager.this.notifyPayResult(order);
                        return;
                    }
                    // Pay info is applied before the initialization check, so the order carries
                    // agent data even when it is rejected.
                    order.applyPayInfo(payAgent);
                    // An agent that is not initialized starts initializing, and this order fails
                    // with error code 1. The caller has to submit it again once the agent is
                    // ready.
                    if (!payAgent.isInited()) {
                        Logger.logDebugMessage(PayManager.this.logTag, StringDecrypter.decryptString(new byte[]{}, 211));
                        payAgent.init(SdkManager.getInstance().getContext());
                        order.setErrorCode(1);
                        order.setErrorMessage(StringDecrypter.decryptString(new byte[]{}, 38));
                        PayManager.this.notifyPayResult(order);
                        return;
                    }
                    Logger.logDebugMessage(PayManager.this.logTag, StringDecoder.decodeString(new byte[]{}, 181) + order.getMerchantId());
                    Logger.logDebugMessage(PayManager.this.logTag, StringDecoder.decodeString(new byte[]{}, 51) + payAgent.getPayType());
                    payAgent.pay(SdkManager.getInstance().getDisplayActivity(), order);
                }
            }
        });
    }

    /**
     * State 2 is final: once set, later calls cannot lower or change it.
     */
    public void setAuthState(int state) {
        if (this.authState != 2) {
            this.authState = state;
        }
    }

    /**
     * A type other than 10, 11 or 13 wins at once. HashMap iteration order decides which one when
     * several exist. Otherwise both 10 and 11 give 13, only 11 gives 11 and only 10 gives 10. For
     * example {a:10, b:11} gives 13, {a:10, b:5} gives 5, and a map holding only 13 gives 0.
     */
    public final void updateMarketType() {
        if (this.payTypeMap.isEmpty()) {
            this.marketType = 0;
            return;
        }
        for (String label : this.payTypeMap.keySet()) {
            Integer type = this.payTypeMap.get(label);
            if (type.intValue() != 13 && type.intValue() != 11 && type.intValue() != 10) {
                this.marketType = type.intValue();
                return;
            }
        }
        boolean vivoPay = this.payTypeMap.containsValue(10) && this.payTypeMap.containsValue(11);
        if (vivoPay) {
            this.marketType = 13;
        } else if (this.payTypeMap.containsValue(11)) {
            this.marketType = 11;
        } else if (this.payTypeMap.containsValue(10)) {
            this.marketType = 10;
        } else {
            this.marketType = 0;
        }
    }

    /**
     * Clears both class lists and the type map first, so each load replaces earlier results rather
     * than adding to them.
     */
    public final void loadPayConfig(Context context) {
        extraClassNames.clear();
        initClassNames.clear();
        this.payTypeMap.clear();
        try {
            ConfigHelper helper = ConfigHelper.shared();
            String xmlDir = helper.getString(StringDecrypter.decryptString(new byte[]{}, 136));
            // The bytes of each string returned here are parsed directly as XML document text.
            List<String> xmlFiles = AssetUtils.listFiles(context, xmlDir);
            // A null or empty list returns before logConfig, so nothing is logged and the cleared
            // collections stay empty.
            if (xmlFiles != null && xmlFiles.size() != 0) {
                Logger.logDebugMessage(this.logTag, StringDecrypter.decryptString(new byte[]{}, 162) + xmlFiles.size());
                for (String xmlFile : xmlFiles) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Keep external entities out of the parsed config
                    try {
                        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException ignored) {
                    }
                    // A new factory and builder are made for each entry. An IOException,
                    // configuration or parse error stops the remaining entries, but logConfig
                    // still runs.
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlFile.getBytes());
                    // Parse the XML file
                    Document document = builder.parse(inputStream);
                    // Retrieve the root element
                    Element root = document.getDocumentElement();
                    if (root == null) {
                        continue;
                    }
                    // Only the first element with each tag name is read. A class name already in
                    // the list is not added again.
                    Element initClassElement = (Element) root.getElementsByTagName(StringDecoder.decodeString(new byte[]{}, 189)).item(0);
                    if (initClassElement != null && !initClassNames.contains(initClassElement.getTextContent())) {
                        initClassNames.add(initClassElement.getTextContent());
                    }
                    Element extraClassElement = (Element) root.getElementsByTagName(StringDecrypter.decryptString(new byte[]{}, 158)).item(0);
                    if (extraClassElement != null && !extraClassNames.contains(extraClassElement.getTextContent())) {
                        extraClassNames.add(extraClassElement.getTextContent());
                    }
                    Element labelElement = (Element) root.getElementsByTagName(StringDecrypter.decryptString(new byte[]{}, 197)).item(0);
                    String label = labelElement != null ? labelElement.getTextContent() : "";
                    Element typeElement = (Element) root.getElementsByTagName(StringDecrypter.decryptString(new byte[]{}, 26)).item(0);
                    // The type defaults to 1 when its element is missing or has empty text.
                    int type = 1;
                    if (typeElement != null && typeElement.getTextContent() != null && typeElement.getTextContent().length() > 0) {
                        type = Integer.parseInt(typeElement.getTextContent());
                    }
                    // Entries without a label still add class names but do not enter payTypeMap,
                    // so they do not affect marketType.
                    if (label.length() > 0) {
                        this.payTypeMap.put(label, Integer.valueOf(type));
                    }
                }
            } else {
                Logger.logDebugMessage(this.logTag, StringDecoder.decodeString(new byte[]{}, 127));
                return;
            }
        } catch (IOException e) {
            Logger.logDebug(this.logTag, StringDecrypter.decryptString(new byte[]{}, 42) + e.getMessage());
        } catch (ParserConfigurationException e) {
            Logger.logDebug(this.logTag, StringDecoder.decodeString(new byte[]{}, 11) + e.getMessage());
        } catch (SAXException e) {
            Logger.logDebug(this.logTag, StringDecrypter.decryptString(new byte[]{}, 234) + e.getMessage());
        }
        logConfig();
    }

    /**
     * Forwards activity results only to initialized agents, the same rule used by every lifecycle
     * method below.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BasePay agent : this.payAgents) {
            if (agent.isInited()) {
                agent.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void activityOnCreate(Activity activity) {
        // On activities created after init has run, an IInApp activity's launch intent is
        // forwarded as a new intent. The init call below does nothing after the first time.
        if (this.initialized && activity.getIntent() != null && (activity instanceof IInApp)) {
            activityOnNewIntent(activity.getIntent());
        }
        init(activity);
    }

    public void activityOnDestroy(Activity activity) {
        for (BasePay agent : this.payAgents) {
            if (agent.isInited()) {
                agent.onDestroy(activity);
            }
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (BasePay agent : this.payAgents) {
            if (agent.isInited()) {
                agent.onNewIntent(intent);
            }
        }
    }

    public void activityOnPause(Activity activity) {
        for (BasePay agent : this.payAgents) {
            if (agent.isInited()) {
                agent.onPause(activity);
            }
        }
        // Releases RequestManager after the agents pause. activityOnResume retries its requests
        // after they resume.
        RequestManager.getInstance().release();
    }

    public void activityOnResume(Activity activity) {
        for (BasePay agent : this.payAgents) {
            if (agent.isInited()) {
                agent.onResume(activity);
            }
        }
        RequestManager.getInstance().retryRequest();
    }

    public void activityOnStart(Activity activity) {
        for (BasePay agent : this.payAgents) {
            if (agent.isInited()) {
                agent.onStart(activity);
            }
        }
    }

    /**
     * Order matters here. startPayAgent fills extraClassNames, loadExtraAgents creates the extras,
     * and only then does each extra get attachBaseContext. Both steps run only once.
     */
    public void applicationAttachBaseContext(Application app, Context base) {
        startPayAgent(app);
        loadExtraAgents();
        for (PluginBase extra : this.extraAgents) {
            extra.attachBaseContext(app, base);
        }
    }

    /**
     * Reaches only the extras created in applicationAttachBaseContext. Called before it, the list
     * is empty and nothing happens.
     */
    public void applicationOnCreate(Application app) {
        for (PluginBase extra : this.extraAgents) {
            extra.onCreate(app);
        }
    }

    public Application getApplication() {
        return SdkManager.getInstance().getApplication();
    }

    /**
     * Lazily resolves configuredPayType when no default is set. The default is returned when
     * marketType is 0 or the default is 10 or more; otherwise marketType is returned. For example
     * default 3 with market 11 gives 11, and default 10 gives 10.
     */
    public int getDefaultPayType() {
        if (this.defaultPayType == 0 && this.configuredPayType > 0) {
            this.defaultPayType = resolvePayType(this.configuredPayType);
        }
        if (getMarketType() == 0 || this.defaultPayType >= 10) {
            return this.defaultPayType;
        }
        return getMarketType();
    }

    public int getMarketType() {
        return this.marketType;
    }

    /**
     * Runs once per instance under the lock. It creates BasePay agents from initClassNames,
     * skipping names that fail to load or are not BasePay subclasses.
     */
    public void init(Context context) {
        synchronized (this) {
            if (!this.initialized) {
                this.initialized = true;
                this.agentListener.init(StringDecrypter.decryptString(new byte[]{87, 84, 66, 88, 78, 108, 115, 43, 89, 82, 70, 119, 67, 86, 89, 107, 81, 83, 74, 78, 80, 49, 115, 61, 10}, 47));
                for (String className : initClassNames) {
                    ClassLoader classLoader = getClass().getClassLoader();
                    try {
                        Class<BasePay> superClass = BasePay.class;
                        Class subClass = classLoader.loadClass(className);
                        if (superClass.isAssignableFrom(subClass)) {
                            BasePay agent = (BasePay) subClass.newInstance();
                            this.payAgents.add(agent);
                        }
                    } catch (Exception e) {
                    }
                }
                boolean authChecked = false;
                // Agents whose pay attribute is 1 are left uninitialized here. processOrder
                // initializes them when they are first used.
                for (BasePay agent : this.payAgents) {
                    if (agent.getPayAttribute() != 1) {
                        initAgent(agent);
                    } else if (!authChecked) {
                        authChecked = true;
                    }
                }
                // After the agents exist, request scheduling, preferences and the special-pay flag
                // are set up. The flag is set only when AdClickHelper already has an instance.
                RequestManager.getInstance().scheduleStart(context);
                PrefsStore.initPrefs(getContext());
                if (AdClickHelper.instance != null) {
                    boolean hasSpecialPay = hasSpecialPayType(this.payAgents);
                    AdClickHelper.instance.setSpecialPay(hasSpecialPay);
                }
            }
        }
    }

    public boolean isCertificationed() {
        return this.changxVerificationCallback == null;
    }

    /**
     * True when the device id contains the given string, or when either exit callback is set.
     */
    public boolean isExitGame() {
        String deviceInfo = DeviceInfoHelper.getDeviceId();
        if (deviceInfo.contains(StringDecoder.decodeString(new byte[]{}, 94))) {
            return true;
        }
        return (this.openExitGameCallback == null && this.exitDialogCallback == null && this.openExitGameCallback == null) ? false : true;
    }

    public boolean isMoreGame() {
        return this.moreGameCallback != null;
    }

    /**
     * Null arguments are ignored. If the app key is already recorded in the store, the entry is
     * removed and nothing is submitted, so each recorded key suppresses one request.
     */
    public void requestPay(ConfigRecord cData, ExtraInfo configInfo) {
        if (cData == null) {
            return;
        }
        if (configInfo == null) {
            return;
        }
        RequestManager requestManager = RequestManager.getInstance();
        String appKey = configInfo.getAppKey();
        if (requestManager.isInStore(StringDecoder.decodeString(new byte[]{}, 192), appKey)) {
            RequestManager requestManager2 = RequestManager.getInstance();
            String appKey2 = configInfo.getAppKey();
            requestManager2.removeFromStore(StringDecrypter.decryptString(new byte[]{}, 134), appKey2);
            return;
        }
        boolean enabled = cData.isEnabled();
        // Only enabled records are converted and submitted, and they go through the singleton
        // rather than this instance.
        if (enabled) {
            PayConfig buildConfigInfo = AppUtils.toConfigInfo(configInfo);
            getActivePayManager().submitOrder(buildConfigInfo);
            Logger.logDebugMessage(this.logTag, StringDecrypter.decryptString(new byte[]{}, 137));
        }
    }

    public Context getContext() {
        return SdkManager.getInstance().getContext();
    }

    public void notifyAgentInited(BasePay payAgent) {
        PayAgentListener listener = this.payAgentListener;
        if (listener != null) {
            listener.onInitPayAgentFinish(payAgent);
        }
    }

    /**
     * An agent that is already initialized reports its fee info (the full string once
     * initialization has finished, otherwise an empty one) and counts as success.
     */
    public final boolean initAgent(BasePay agent) {
        if (agent.isInited()) {
            if (agent.isInitFinished()) {
                NativeBridge.reportFeeInfo(agent.getPayType(), agent.getFeeInfoString());
            } else {
                NativeBridge.reportFeeInfo(agent.getPayType(), "");
            }
            return true;
        }
        // Removes extras that are already initialized while scanning. An uninitialized extra with
        // the same pay type makes this return false without initializing the agent.
        Iterator<PluginBase> iterator = this.extraAgents.iterator();
        while (iterator.hasNext()) {
            PluginBase extra = iterator.next();
            if (extra.isInited()) {
                iterator.remove();
            } else if (extra.getPayType() == agent.getPayType()) {
                return false;
            }
        }
        return agent.init(SdkManager.getInstance().getContext());
    }

    public int savedPayType;

    /**
     * 0 means not loaded yet. Because 0 is also the stored default, a stored 0 is read from
     * MmkvStore again on every call.
     */
    public int getSavedPayType() {
        if (this.savedPayType == 0) {
            this.savedPayType = MmkvStore.getInt(StringDecrypter.decryptString(new byte[]{}, 178), 0);
        }
        return this.savedPayType;
    }

    public void runPendingCallback() {
        if (this.pendingCallback != null) {
            this.pendingCallback.run();
        }
    }

    public void setDefaultPayType(int payType) {
        this.defaultPayType = payType;
    }

    /**
     * Logs every class name loaded, or a separate message when a list is empty.
     */
    public final void logConfig() {
        if (!initClassNames.isEmpty()) {
            for (String clsName : initClassNames) {
                Logger.logDebugMessage(this.logTag, StringDecrypter.decryptString(new byte[]{}, 251) + clsName);
            }
        } else {
            Logger.logDebugMessage(this.logTag, StringDecrypter.decryptString(new byte[]{}, 218));
        }
        if (!extraClassNames.isEmpty()) {
            for (String extraClsName : extraClassNames) {
                Logger.logDebugMessage(this.logTag, StringDecoder.decodeString(new byte[]{}, 117) + extraClsName);
            }
            return;
        }
        Logger.logDebugMessage(this.logTag, StringDecoder.decodeString(new byte[]{}, 170));
    }

    /**
     * The drawable must have a positive intrinsic width and height, because Bitmap.createBitmap
     * rejects zero or negative sizes. The drawable is stretched over the whole canvas.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Only orders with error code 0 are reported. The status is read as cents, so a status of 648
     * reports revenue 6.48. Errors while reporting are printed and not rethrown.
     */
    public void payOrder(PayConfig order) {
        int errorCode = order.getErrorCode();
        Logger.logDebugTagged(this.logTag, StringDecrypter.decryptString(new byte[]{}, 56) + errorCode);
        if (order.getErrorCode() == 0) {
            try {
                int i = order.getStatus();
                float revenue = i / 100.0f;
                ModuleManager.getInstance().pay(revenue, order.getMerchantId(), 1, order.getStatus(), order.getPayType());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Maps a configured type to an agent type and initializes that agent. 2→1, 3→3, 4→5, 5→6, 6→7,
     * 8→2, and 10 and 11 map to themselves. 12 tries marketType, 13 tries 13, and both fall back
     * to getFallbackPayType. 14 returns 10 without initializing anything. 0 or 1 go straight to
     * the fallback. Any other value, or a failed initialization in the plain cases, gives 0.
     */
    public int resolvePayType(int payType) {
        if (payType != 0 && 1 != payType) {
            if (2 == payType) {
                if (initPayType(1)) {
                    return 1;
                }
            } else if (3 == payType) {
                if (initPayType(3)) {
                    return 3;
                }
            } else if (4 == payType) {
                if (initPayType(5)) {
                    return 5;
                }
            } else if (5 == payType) {
                if (initPayType(6)) {
                    return 6;
                }
            } else if (6 == payType) {
                if (initPayType(7)) {
                    return 7;
                }
            } else if (8 == payType) {
                if (initPayType(2)) {
                    return 2;
                }
            } else if (10 == payType) {
                if (initPayType(10)) {
                    return 10;
                }
            } else if (11 == payType) {
                if (initPayType(11)) {
                    return 11;
                }
            } else if (12 == payType) {
                if (initPayType(marketType)) {
                    return marketType;
                }
                return getFallbackPayType();
            } else if (13 == payType) {
                if (initPayType(13)) {
                    return 13;
                }
                return getFallbackPayType();
            } else if (14 == payType) {
                return 10;
            }
            return 0;
        }
        return getFallbackPayType();
    }

    /**
     * Stores the callback and runs the pending one at once if it is set. The pending callback is
     * not cleared, so it runs again each time this is called.
     */
    public void setvivoPrivilegeGame(Runnable r) {
        this.vivoPrivilegeCallback = r;
        if (this.pendingVivoCallback != null) {
            this.pendingVivoCallback.run();
        }
    }

    public void setVivoPendingCallback(Runnable runnable) {
        this.pendingVivoCallback = runnable;
    }

    /**
     * Does nothing while a dialog is already showing. No dialog is created when no display
     * activity exists; the title and message are chosen by the country code.
     */
    public void showProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            return;
        }
        Logger.logDebugMessage(this.logTag, StringDecoder.decodeString(new byte[]{}, 86));
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.getInstance().getDisplayActivity() != null) {
                    PayManager payManager = PayManager.this;
                    payManager.progressDialog = !DeviceInfoHelper.getCountryCode().equals(StringDecrypter.decryptString(new byte[]{}, 77)) ? ProgressDialog.show(SdkManager.getInstance().getDisplayActivity(), StringDecrypter.decryptString(new byte[]{}, 156), StringDecoder.decodeString(new byte[]{}, 226)) : ProgressDialog.show(SdkManager.getInstance().getDisplayActivity(), StringDecrypter.decryptString(new byte[]{}, 142), StringDecoder.decodeString(new byte[]{}, 187));
                }
            }
        });
    }

    /**
     * Revenue is reported first. Mode 1 notifies the listener on the main thread and may retry
     * through payResultListener. Mode 2 only notifies the listener, and other modes notify no one.
     * Usage is recorded for every order in every mode.
     */
    public void notifyPayResult(final PayConfig order) {
        Logger.logDebugTagged(this.logTag, StringDecrypter.decryptString(new byte[]{}, 210));
        payOrder(order);
        if (order.getMode() == 1) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (PayManager.this.payAgentListener != null) {
                        PayManager.this.payAgentListener.onPayFinish(order);
                    }
                    if (PayManager.this.isAuthorized() && order.getErrorCode() != 0 && order.getPayAttribute() == 1) {
                        PayManager.this.payResultListener.onOrderReady(order);
                    }
                }
            };
            MainThread.runOnMainThread(runnable);
        } else if (order.getMode() == 2) {
            Runnable runnable2 = new Runnable() {
                @Override
                public void run() {
                    if (PayManager.this.payAgentListener != null) {
                        PayManager.this.payAgentListener.onPayFinish(order);
                    }
                }
            };
            MainThread.runOnMainThread(runnable2);
        }
        if (this.agentListener != null) {
            this.agentListener.recordUsage(order);
        }
    }

    /**
     * Returns marketType when its agent initializes, otherwise 0. That includes marketType 0,
     * where initPayType(0) succeeds only if an agent with type 0 exists.
     */
    public final int getFallbackPayType() {
        if (initPayType(this.marketType)) {
            return this.marketType;
        }
        return 0;
    }

    /**
     * Writes the pay type when the stored value is 0 or differs, and also caches it for
     * getSavedPayType. Types 10 and 11 also raise RequestManager's retry count.
     */
    public void saveMarketType(int payType) {
        int i = MmkvStore.getInt(StringDecrypter.decryptString(new byte[]{}, 142), 0);
        if (i == 0 || i != payType) {
            MmkvStore.putInt(StringDecoder.decodeString(new byte[]{}, 228), payType);
        }
        this.savedPayType = payType;
        if (11 == payType || 10 == payType) {
            RequestManager.getInstance().incrementRetryCount();
        }
    }

    /**
     * Resolution runs on the main thread only when the configured type changes, because
     * resolvePayType initializes agents. The config URL is checked on every call.
     */
    public void setConfiguredPayType(final int payType) {
        if (this.configuredPayType != payType) {
            this.configuredPayType = payType;
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    int resolvedPayType = PayManager.this.resolvePayType(payType);
                    if (resolvedPayType != PayManager.this.getDefaultPayType()) {
                        PayManager.this.setDefaultPayType(resolvedPayType);
                    }
                }
            });
        }
        final String configUrl = ConfigStore.getConfigValue(StringDecoder.decodeString(new byte[]{}, 210));
        // Downloads only a non-empty URL that differs from the last one, on a pool thread so the
        // network work stays off the main thread. lastConfig is updated first, so a failed
        // download of that URL is not attempted again.
        if (configUrl.length() > 0 && !this.lastConfig.equals(configUrl)) {
            this.lastConfig = configUrl;
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    PayManager.this.downloadFile(PayManager.this.getApplication().getFilesDir().getAbsolutePath(), configUrl);
                }
            });
        }
    }

    public void runVivoPrivilegeCallback() {
        if (this.vivoPrivilegeCallback != null) {
            this.vivoPrivilegeCallback.run();
        }
    }

    /**
     * Linear search returning the first agent with the pay type, or null when none matches.
     */
    public BasePay findPayAgent(int payType) {
        for (BasePay agent : this.payAgents) {
            if (agent.getPayType() == payType) {
                return agent;
            }
        }
        return null;
    }

    /**
     * A BitmapDrawable's own bitmap is returned directly. Any other drawable type is drawn into a
     * new ARGB_8888 bitmap.
     */
    public final Bitmap getAppIconBitmap() {
        PackageManager pm = getApplication().getPackageManager();
        ApplicationInfo ai = getApplication().getApplicationInfo();
        Drawable appIcon = pm.getApplicationIcon(ai);
        Logger.logDebugMessage(this.logTag, StringDecrypter.decryptString(new byte[]{}, 75) + appIcon.getClass().getName());
        if (appIcon instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) appIcon;
            return bitmapDrawable.getBitmap();
        }
        return drawableToBitmap(appIcon);
    }

    /**
     * Revenue reporting is delayed by 4000 ms, while the finish listener (or the queue) and
     * NativeBridge get the order immediately on the main thread. This path does not check the
     * error code until payOrder runs.
     */
    public void submitOrder(final PayConfig order) {
        Logger.logDebugTagged(this.logTag, StringDecoder.decodeString(new byte[]{}, 224));
        Runnable runnableDelayed = new Runnable() {
            @Override
            public void run() {
                PayManager.this.payOrder(order);
            }
        };
        MainThread.postDelayed(runnableDelayed, 4000L);
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PayManager.this.finishListener != null) {
                    PayManager.this.finishListener.onFinish(order);
                } else {
                    PayManager.this.pendingOrders.add(order);
                }
                NativeBridge.reportOrder(PayConfig.toMap(order));
            }
        });
    }

    public boolean openAppraise() {
        String packageName = DeviceInfoHelper.getPackageName();
        return openMarket(packageName);
    }

    /**
     * The verification callback runs on the main thread and only when it is set. Otherwise the
     * call has no effect.
     */
    public void openCertification(CertificationListener listener) {
        setCCertificationListener(listener);
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PayManager.this.changxVerificationCallback != null) {
                    PayManager.this.changxVerificationCallback.run();
                }
            }
        });
    }

    /**
     * Picks one action on the main thread: the open-exit callback, else the exit-dialog callback,
     * else the built-in dialog.
     */
    public void openExitGame() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PayManager.this.openExitGameCallback != null) {
                    PayManager.this.openExitGameCallback.run();
                } else if (PayManager.this.exitDialogCallback != null) {
                    PayManager.this.exitDialogCallback.run();
                } else {
                    PayManager.this.showExitDialog();
                }
            }
        });
    }

    /**
     * Launches the store page through DeviceInfoHelper with the current display activity and
     * returns whether that succeeded.
     */
    public boolean openMarket(String appName) {
        return DeviceInfoHelper.launchMarketUrl(SdkManager.getInstance().getDisplayActivity(), appName);
    }

    /**
     * Does nothing unless moreGameCallback is set. isMoreGame reports the same condition.
     */
    public void openMoreGame() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PayManager.this.moreGameCallback != null) {
                    PayManager.this.moreGameCallback.run();
                }
            }
        });
    }

    public void setCCertificationListener(CertificationListener l) {
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        this.openExitGameCallback = runnable;
    }
}
