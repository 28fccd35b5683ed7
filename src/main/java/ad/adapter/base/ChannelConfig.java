/*
 * Works out an install channel from the SDK's remote config or a stored preference, reports which
 * path found it, and passes a non-empty channel to the tracker when channel upload is enabled. It
 * also builds a channel map from XML assets in a configured asset directory, once per instance,
 * and caches a RemoteConfig on first use. reportDeviceInfo puts device identifiers into JSON,
 * appends their encoded form to a URL prefix, posts it on a pool thread and stores the response
 * body in preferences. Callers share one instance through the registry via getDefault.
 */
package ad.adapter.base;

import android.content.Context;
import android.text.TextUtils;

import com.device.DeviceInfoHelper;
import com.evtelin.ChannelTracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.analytics.core.ConfigHelper;
import app.analytics.core2.SdkManager;
import app.analytics.core2.StatsLogger;
import app.config2.RemoteConfig;
import app.push.AdClickHelper;
import app.push.AdClickHelper.EventReporter;
import app.net.http.HttpHelper;
import app.net.http.HttpResponse;
import app.push.registry.SingletonRegistry;
import app.settings.store.ThreadPoolManager;
import app.util2.Logger;
import app.util2.PrefsStore;
import app.util2.StringCodec;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ChannelConfig extends SingletonRegistry
{
  /**
   * Cached by getStore; stays null until its first call.
   */
  public RemoteConfig store = null;
  /**
   * Filled by loadChannels, with lower-cased keys.
   */
  public HashMap<String, String> channels = new HashMap<>();
  /**
   * Once true, later loadChannels calls return at once.
   */
  public boolean loaded = false;

  public ChannelConfig()
  {
    StringDecoder.decode(new byte[]{}, 198);
  }

  public static ChannelConfig getDefault()
  {
    // Returns the instance the registry holds for this class, so every caller sees the same
    // fields.
    return (ChannelConfig)getInstance(ChannelConfig.class);
  }

  public final String resolveChannel()
  {
    // The config version wins; failing that, the stored preference is read, and if both are empty
    // "" is returned. Each fallback adds a marker entry to params, so the one reported event shows
    // which path was taken.
    RemoteConfig config = SdkManager.instance().getConfig();
    HashMap<String, String> params = new HashMap<>();
    String channel;
    // A null config counts as an empty version and falls through to the preference lookup.
    if (config != null) {
      channel = config.getVersion();
    } else {
      channel = "";
    }
    params.put(StringDecrypter.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 93));
    if (TextUtils.isEmpty(channel))
    {
      params.put(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 196));
      channel = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 167), StringDecrypter.decode(new byte[]{}, 61), "");
    }
    if (TextUtils.isEmpty(channel)) {
      params.put(StringDecrypter.decode(new byte[]{}, 199), StringDecrypter.decode(new byte[]{}, 3));
    }
    EventReporter reporter = AdClickHelper.eventReporter;
    // With no reporter installed nothing is reported, but the channel is still returned.
    if (reporter != null) {
      reporter.report(SdkManager.instance().getContext(), StringDecrypter.decode(new byte[]{}, 1), params);
    }
    return channel;
  }

  public boolean uploadChannel()
  {
    String channel = resolveChannel();
    boolean uploaded;
    // Needs both a non-empty channel and the SDK's upload switch; otherwise nothing is sent and
    // false is returned.
    if (!TextUtils.isEmpty(channel) && SdkManager.instance().isChannelUploadEnabled())
    {
      ChannelTracker.setChannel(channel);
      uploaded = true;
    }
    else
    {
      uploaded = false;
    }
    return uploaded;
  }

  public void loadChannels(Context context)
  {
    if (loaded) {
      return;
    }
    // Set before any asset I/O, so a load that throws part-way is not retried.
    loaded = true;
    channels.clear();
    try
    {
      String dir = ConfigHelper.shared().getString(StringDecoder.decode(new byte[]{}, 157));
      String[] fileNames = context.getAssets().list(dir);
      if ((fileNames != null) && (fileNames.length > 0))
      {
        for (String fileName : fileNames)
        {
          // Only names with the decoded suffix are parsed; other files in the directory are
          // ignored.
          if (fileName.endsWith(StringDecoder.decode(new byte[]{}, 214)))
          {
            InputStream stream = context.getAssets().open(dir + StringDecrypter.decode(new byte[]{}, 135) + fileName);
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
            if (root != null)
            {
              String key = null;
              // Only the first matching element is read; a file without one adds nothing.
              Element keyElement = (Element)root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 51)).item(0);
              if (keyElement != null) {
                key = keyElement.getTextContent();
              }
              // When several files give the same key, the first one read keeps its entry.
              if ((key != null) && (!channels.containsKey(key)))
              {
                Element channelElement = (Element)root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 203)).item(0);
                if (channelElement != null) {
                  channels.put(key.toLowerCase(), channelElement.getTextContent());
                }
              }
            }
          }
        }
      }
    }
    catch (IOException | ParserConfigurationException | SAXException e)
    {
      // unreadable or malformed assets are skipped
    }
  }

  public RemoteConfig getStore(Context context)
  {
    // Loaded once and reused on later calls.
    if (store == null) {
      store = RemoteConfig.load(context);
    }
    return store;
  }

  public void reportDeviceInfo(Context context)
  {
    StatsLogger.logEvent(StringDecrypter.decode(new byte[]{}, 169));
    String prefix = DeviceInfoHelper.encryptText(StringDecoder.decode(new byte[]{}, 220), StringDecrypter.decode(new byte[]{}, 211));
    String logUrl = StringDecoder.decode(new byte[]{}, 138) + prefix;
    Logger.logDebugMessage(StringDecrypter.decode(new byte[]{}, 111), logUrl);
    JSONObject json = new JSONObject();
    String adIdKey = StringDecrypter.decode(new byte[]{}, 22);
    // stops at the first value that cannot be stored
    try
    {
      json.put(adIdKey, DeviceInfoHelper.getLibraryAdId());
      String oaidKey = StringDecoder.decode(new byte[]{}, 89);
      json.put(oaidKey, DeviceInfoHelper.getOaidHash());
      String deviceIdKey = StringDecoder.decode(new byte[]{}, 167);
      json.put(deviceIdKey, DeviceInfoHelper.getDeviceId());
    }
    catch (JSONException e) {}
    // The JSON holds whatever fields were stored before any failure, and its encoded form is
    // appended straight onto the prefix.
    final String requestUrl = prefix + StringCodec.encode(json.toString());
    ThreadPoolManager.getInstance().execute(new Runnable()
    {
      @Override
      public void run()
      {
        // Runs on a pool thread so the post does not block the caller; the body is then stored
        // unchanged.
        HttpResponse response = new HttpHelper().postString(requestUrl, "");
        StatsLogger.logEvent(StringDecrypter.decode(new byte[]{}, 16));
        String body = response.getBody();
        PrefsStore.putString(StringDecrypter.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 160), body);
      }
    });
  }
}
