/*
 * Keeps one shared list of PlatformAdapter agents and routes each call to the agent whose getType
 * equals the requested agent type. init runs on the first activityOnCreate and reads agent class
 * names from XML documents. It then creates each adapter and picks a default agent type from an
 * asset XML file. Activity lifecycle events go to every registered agent. Login, logout, share,
 * invite, open and update calls are wrapped in runnables for MainThread.post and forwarded to a
 * single agent. An appid string reaches callers through registerWxConfigCallback and setWxAppid,
 * which answer at once or queue the callback until the value arrives.
 */
package com.torletor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.Oo.adapter.base.PlatformAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.result.ApiResult;
import app.result.ResultCallback;
import app.result.StringCallback;
import app.analytics.core.ConfigHelper;
import app.analytics.core2.SdkManager;
import app.util2.Logger;
import app.util2.AssetUtils;
import app.util2.MainThread;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialManager {
    /**
     * Filled by loadAgentClassNames and read by init. It is static, so all instances share one
     * list, and it is cleared at the start of each non-null-context load.
     */
    private static final List<String> agentClassNames = new ArrayList<String>() {};
    /**
     * Created on the first getInstance call; every later lookup in this file goes through it.
     */
    private static SocialManager instance = null;
    /**
     * Adapters in the order their init callbacks fired. getAgent returns the first match, so if
     * two adapters report the same type, only the earlier one is reachable.
     */
    private List<PlatformAdapter> agents = new ArrayList<>();
    /**
     * Read and set only inside init's synchronized block, so the setup body runs at most once per
     * instance.
     */
    private boolean inited = false;
    /**
     * Stays 0 until init runs, so getDefaultAgent called earlier looks up type 0.
     */
    private int defaultAgentType = 0;
    /**
     * Volatile so that a value written by setWxAppid on one thread is seen by
     * registerWxConfigCallback on another.
     */
    private volatile String wxAppid;
    /**
     * Null until the first registerWxConfigCallback call. While it is null,
     * notifyWxConfigCallbacks only logs.
     */
    private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;

    /**
     * Each lifecycle method below forwards its event to every agent in list order. An adapter
     * whose init callback has not yet run is not in the list and misses the event.
     */
    public void activityOnActivityResult(final Activity ac, final int requestCode, final int resultCode, final Intent data) {
        for (PlatformAdapter adapter : this.agents) {
            adapter.onActivityResult(ac, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(final Activity ac, final Configuration newConfig) {
        for (PlatformAdapter adapter : this.agents) {
            adapter.onConfigurationChanged(ac, newConfig);
        }
    }

    /**
     * init goes first so agent loading is attempted before the adapters receive onCreate. After
     * the first call, init returns without doing anything.
     */
    public void activityOnCreate(final Activity ac) {
        init();
        for (PlatformAdapter adapter : this.agents) {
            adapter.onCreate(ac);
        }
    }

    public void activityOnDestroy(final Activity ac) {
        for (PlatformAdapter adapter : this.agents) {
            adapter.onDestroy(ac);
        }
    }

    public void activityOnNewIntent(final Activity ac, final Intent intent) {
        for (PlatformAdapter adapter : this.agents) {
            adapter.onNewIntent(ac, intent);
        }
    }

    public void activityOnPause(final Activity ac) {
        for (PlatformAdapter adapter : this.agents) {
            adapter.onPause(ac);
        }
    }

    public void activityOnRestart(final Activity ac) {
        for (PlatformAdapter adapter : this.agents) {
            adapter.onRestart(ac);
        }
    }

    public void activityOnResume(final Activity ac) {
        for (PlatformAdapter adapter : this.agents) {
            adapter.onResume(ac);
        }
    }

    public void activityOnSaveInstanceState(final Activity ac, final Bundle outState) {
        for (PlatformAdapter adapter : this.agents) {
            adapter.onSaveInstanceState(ac, outState);
        }
    }

    public void activityOnStop(final Activity ac) {
        for (PlatformAdapter adapter : this.agents) {
            adapter.onStop(ac);
        }
    }

    public void activityonStart(final Activity ac) {
        for (PlatformAdapter adapter : this.agents) {
            adapter.onStart(ac);
        }
    }

    /**
     * Does nothing when no agent has the given type; otherwise the request and its texts go
     * straight to that adapter.
     */
    public void askPeopleForSomething(int type, String[] links, String msg, String thanks, int agentType) {
        PlatformAdapter adapter = getInstance().getAgent(agentType);
        if (adapter != null) {
            adapter.askPeopleForSomething(type, links, msg, thanks, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    result.setHeaders(new HashMap<>());
                    throw null;
                }
            });
        }
    }

    /**
     * Linear scan that returns the first agent whose getType equals agentType, or null. For
     * example, with agents of types [2, 1], getAgent(1) returns the second entry.
     */
    public PlatformAdapter getAgent(int agentType) {
        for (PlatformAdapter adapter : this.agents) {
            if (adapter.getType() == agentType) {
                return adapter;
            }
        }
        return null;
    }

    public PlatformAdapter getDefaultAgent() {
        return getAgent(this.defaultAgentType);
    }

    /**
     * Returns a new map passed to the login result's setHeaders. It returns null when there is no
     * such agent or the adapter has no result, so callers must tell null apart from an empty map.
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        PlatformAdapter adapter = getInstance().getAgent(agentType);
        if (adapter != null) {
            ApiResult loginResult = adapter.getLoginResult();
            if (loginResult != null) {
                HashMap<String, String> result = new HashMap<>();
                loginResult.setHeaders(result);
                return result;
            }
        }
        return null;
    }

    /**
     * Same shape as getLoginResult, but built from the adapter's getUserInfo result; null has the
     * same two meanings.
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        PlatformAdapter adapter = getInstance().getAgent(agentType);
        if (adapter != null) {
            ApiResult userInfoResult = adapter.getUserInfo();
            if (userInfoResult != null) {
                HashMap<String, String> result = new HashMap<>();
                userInfoResult.setHeaders(result);
                return result;
            }
        }
        return null;
    }

    /**
     * inited becomes true before any loading, so a failure during setup is never retried by a
     * later init call.
     */
    public void init() {
        synchronized (this) {
            if (!this.inited) {
                this.inited = true;
                // Class names must be collected before the loop below can register anything.
                loadAgentClassNames(SdkManager.getInstance().getContext());
                for (String className : agentClassNames) {
                    registerAgent(className);
                }
                // default agent type, replaced by the one named in the asset configuration if present
                this.defaultAgentType = 1;
                // Any exception while opening or parsing the asset, or reading its element, is
                // swallowed, and defaultAgentType keeps the value 1 set above.
                try {
                    InputStream stream = SdkManager.getInstance().getContext().getAssets()
                            .open(StringDecoder.decodeString(new byte[]{}, 160));
                    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream)
                            .getDocumentElement();
                    if (root != null) {
                        // Only the first element with this tag is read. Its text is compared
                        // case-insensitively against four strings, and text that matches none
                        // keeps the default 1.
                        Element element = (Element) root.getElementsByTagName(StringDecoder.decodeString(new byte[]{}, 139)).item(0);
                        if (element != null) {
                            String textContent = element.getTextContent();
                            if (textContent.equalsIgnoreCase(StringDecrypter.decryptString(new byte[]{}, 180))) {
                                this.defaultAgentType = 1;
                            } else if (textContent.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 70))) {
                                this.defaultAgentType = 2;
                            } else if (textContent.equalsIgnoreCase(StringDecrypter.decryptString(new byte[]{}, 245))) {
                                this.defaultAgentType = 3;
                            } else if (textContent.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 178))) {
                                this.defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Posted through MainThread.post. It acts only when info is non-null and has a value under the
     * first key; the agent type is then parsed with Integer.parseInt, which throws
     * NumberFormatException on non-numeric text inside the posted runnable. The invite result is
     * ignored.
     */
    public void invite(final HashMap<String, String> info) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (info != null && info.get(StringDecoder.decodeString(new byte[]{}, 197)) != null) {
                    PlatformAdapter adapter = SocialManager.getInstance()
                            .getAgent(Integer.parseInt(info.get(StringDecoder.decodeString(new byte[]{}, 57))));
                    if (adapter != null) {
                        adapter.invite(info, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread. It returns Boolean.FALSE when info is null, the
     * checked key is absent or no agent matches. A non-numeric type value makes parseInt throw to
     * the caller.
     */
    public Boolean inviteEnable(HashMap<String, String> info) {
        if (info != null && info.get(StringDecoder.decodeString(new byte[]{}, 76)) != null) {
            PlatformAdapter adapter = getInstance()
                    .getAgent(Integer.parseInt(info.get(StringDecrypter.decryptString(new byte[]{}, 25))));
            if (adapter != null) {
                return adapter.inviteEnable();
            }
        }
        return Boolean.FALSE;
    }

    /**
     * The three checks below each answer false when no agent of the given type is registered,
     * instead of throwing.
     */
    public boolean isInited(int agentType) {
        PlatformAdapter adapter = getInstance().getAgent(agentType);
        if (adapter != null) {
            return adapter.isInited();
        }
        return false;
    }

    public boolean isLogined(int agentType) {
        PlatformAdapter adapter = getInstance().getAgent(agentType);
        if (adapter != null) {
            return adapter.isLogined();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int agent) {
        PlatformAdapter adapter = getInstance().getAgent(agent);
        if (adapter != null) {
            return adapter.isSupport();
        }
        return false;
    }

    public void launchMiniProgram(int agentType, String miniProgramId, String miniProgramPath) {
        PlatformAdapter adapter = getInstance().getAgent(agentType);
        if (adapter != null) {
            adapter.launchMiniProgram(miniProgramId, miniProgramPath);
        }
    }

    /**
     * Only appType 3 has any effect. getPackageInfo throws when the package is not installed, and
     * that, or any failure while starting the app activity, falls through to the web URI. The web
     * startActivity is not guarded, so its exceptions reach the caller.
     */
    public void launchPage(int appType, String androidPath, String webPath) {
        if (appType == 3) {
            try {
                SdkManager.getInstance().getContext().getPackageManager()
                        .getPackageInfo(StringDecrypter.decryptString(new byte[]{}, 194), 0);
                Context context = SdkManager.getInstance().getContext();
                String action = StringDecoder.decodeString(new byte[]{}, 214);
                Uri uri = Uri.parse(StringDecrypter.decryptString(new byte[]{}, 4) + androidPath);
                context.startActivity(new Intent(action, uri));
                return;
            } catch (Exception e) {
                // the app page could not be opened, fall through to the web page
            }
            Context context = SdkManager.getInstance().getContext();
            Uri uri = Uri.parse(StringDecrypter.decryptString(new byte[]{}, 64) + webPath);
            String action = StringDecoder.decodeString(new byte[]{}, 162);
            context.startActivity(new Intent(action, uri));
        }
    }

    /**
     * Posts a LoginTask, so the login result is handled by LoginTaskCallback, not by the caller.
     */
    public void login(int agentType) {
        MainThread.post(new LoginTask(this, agentType));
    }

    public void login(int agentType, int loginType) {
        MainThread.post(new LoginWithTypeTask(this, agentType, loginType));
    }

    /**
     * Unlike the other login overloads, the caller's callback gets null when no agent matches, so
     * it must accept a null result.
     */
    public void login(final int agentType, final ResultCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                PlatformAdapter adapter = SocialManager.getInstance().getAgent(agentType);
                if (adapter != null) {
                    adapter.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Like openApplication below, this is a silent no-op when no agent of the type exists.
     */
    public void logout(final int type) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                PlatformAdapter adapter = SocialManager.getInstance().getAgent(type);
                if (adapter != null) {
                    adapter.logout();
                }
            }
        });
    }

    public void openApplication(final int agentType) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                PlatformAdapter adapter = SocialManager.getInstance().getAgent(agentType);
                if (adapter != null) {
                    adapter.openApplication();
                }
            }
        });
    }

    /**
     * Always uses agent type 1, whatever the default agent type is. The callback receives null
     * when that agent is absent.
     */
    public void openWxCustomer(final String corpId, final String url, final ResultCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                PlatformAdapter adapter = SocialManager.getInstance().getAgent(1);
                if (adapter != null) {
                    adapter.openWxCustomer(corpId, url, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * The list is created before the null check, so even a null callback initializes it. When an
     * appid is already set and non-empty, the callback is answered at once on the calling thread
     * and not stored; otherwise it waits for setWxAppid.
     */
    public void registerWxConfigCallback(StringCallback callback) {
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.wxAppid)) {
            callback.onResult(this.wxAppid);
        } else {
            this.wxConfigCallbacks.add(callback);
        }
    }

    public void setUserInfo(int agentType, HashMap<String, String> map) {
        PlatformAdapter adapter = getInstance().getAgent(agentType);
        if (adapter != null) {
            adapter.setUserInfo(map);
        }
    }

    /**
     * Queued callbacks are notified even when appid is null or empty, and they receive that value.
     */
    public void setWxAppid(String appid) {
        this.wxAppid = appid;
        notifyWxConfigCallbacks();
    }

    /**
     * Same guard and agent lookup as invite, with the agent type parsed from the info map inside
     * the posted runnable.
     */
    public void share(final HashMap<String, String> info) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (info != null && info.get(StringDecoder.decodeString(new byte[]{}, 217)) != null) {
                    PlatformAdapter adapter = SocialManager.getInstance()
                            .getAgent(Integer.parseInt(info.get(StringDecrypter.decryptString(new byte[]{}, 24))));
                    if (adapter != null) {
                        adapter.share(info, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                if (result != null) {
                                    result.getMessage();
                                    throw null;
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Posts an UpdateUserInfoTask, where type 0 picks the adapter's one-argument updateUserInfo
     * and any other value is passed through.
     */
    public void updateUserInfo(int agentType, int type) {
        MainThread.post(new UpdateUserInfoTask(this, agentType, type));
    }

    /**
     * The caller's callback receives null when no agent matches.
     */
    public void updateUserInfo(final int agentType, final ResultCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                PlatformAdapter adapter = SocialManager.getInstance().getAgent(agentType);
                if (adapter != null) {
                    adapter.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    // loads the named class and, if it is an agent, adds it once its init has finished
    private void registerAgent(final String className) {
        String message = StringDecrypter.decryptString(new byte[]{}, 187) + className;
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 239), message);
        // The name is logged before this check, so a null name still produces a log line and is
        // then skipped.
        if (className == null) {
            return;
        }
        Class<?> ownClass = getClass();
        Class<PlatformAdapter> superclass = PlatformAdapter.class;
        // The adapter class is resolved through SocialManager's own class loader.
        ClassLoader loader = ownClass.getClassLoader();
        try {
            Class<?> agentClass = loader.loadClass(className);
            // Classes that are not PlatformAdapter subtypes are skipped without a log. A missing
            // class or a failing newInstance lands in the empty catch and is dropped.
            if (superclass.isAssignableFrom(agentClass)) {
                final PlatformAdapter agent = (PlatformAdapter) agentClass.newInstance();
                Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 248), StringDecoder.decodeString(new byte[]{}, 7));
                // The adapter is added inside the runnable handed to its init. Until the adapter
                // runs it, getAgent cannot find it, and if the adapter never runs it, the adapter
                // is never registered.
                agent.init(SdkManager.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        String message = StringDecoder.decodeString(new byte[]{}, 121) + className;
                        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 219), message);
                        SocialManager.this.agents.add(agent);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    // collects agent class names from the XML documents returned for the configured path
    private void loadAgentClassNames(Context context) {
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 45), StringDecrypter.decryptString(new byte[]{}, 103));
        // Returning here comes before clear, so the names from any earlier load stay in the list.
        if (context == null) {
            return;
        }
        agentClassNames.clear();
        try {
            String assetDir = ConfigHelper.shared().getString(StringDecoder.decodeString(new byte[]{}, 250));
            Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 246), StringDecrypter.decryptString(new byte[]{}, 61) + assetDir);
            // Each list element is cast to String and parsed as the text of an XML document, so
            // the list holds document contents, not file names.
            List files = AssetUtils.listFiles(context, assetDir);
            Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 146), StringDecoder.decodeString(new byte[]{}, 15) + files);
            if (files == null || files.size() == 0) {
                Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 17), StringDecoder.decodeString(new byte[]{}, 93));
                return;
            }
            for (Object file : files) {
                String content = (String) file;
                // getBytes uses the platform default charset to turn the text back into bytes for
                // the parser.
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(content.getBytes()))
                        .getDocumentElement();
                if (root != null) {
                    Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 160), StringDecoder.decodeString(new byte[]{}, 158));
                    // Each document adds at most one class name, the text of the first element
                    // with this tag. Documents without that tag add nothing.
                    Element element = (Element) root.getElementsByTagName(StringDecoder.decodeString(new byte[]{}, 227)).item(0);
                    if (element != null) {
                        agentClassNames.add(element.getTextContent());
                        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 74),
                                StringDecrypter.decryptString(new byte[]{}, 167) + element.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // An IO or parser failure ends the loop. Names collected before it stay in the list,
            // and init goes on to register them.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // Any other throwable is logged and rethrown out of init. Because inited is already
            // true, the setup is not attempted again.
            Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 152), StringDecoder.decodeString(new byte[]{}, 47));
            throw t;
        }
        // Reached only when the loop finishes or one of the three checked exceptions was caught.
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 90), StringDecrypter.decryptString(new byte[]{}, 231));
    }

    /**
     * Locks on the class object, not on the instance that init locks. Removing callbacks during
     * the loop works because the CopyOnWriteArrayList iterator walks a snapshot; each queued
     * callback receives the current appid once and is then removed.
     */
    private void notifyWxConfigCallbacks() {
        synchronized (SocialManager.class) {
            CopyOnWriteArrayList<StringCallback> callbacks = this.wxConfigCallbacks;
            if (callbacks != null && callbacks.size() != 0) {
                for (StringCallback callback : this.wxConfigCallbacks) {
                    callback.onResult(this.wxAppid);
                    this.wxConfigCallbacks.remove(callback);
                }
                return;
            }
            Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 71), StringDecoder.decodeString(new byte[]{}, 106));
        }
    }
}
