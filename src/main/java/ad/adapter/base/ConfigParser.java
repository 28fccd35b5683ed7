/*
 * Keeps a string map parsed from JSON text and returns the channel id and name from it, giving ""
 * for anything absent.
 */
package ad.adapter.base;

import java.util.HashMap;

import app.util2.PrefsStore;
import app.crypto.StringDecoder;

public class ConfigParser
{
  public HashMap<String, String> values = null;

  public String getChannelId()
  {
    return getValue(StringDecoder.decode(new byte[]{}, 161));
  }

  public String getChannelName()
  {
    return getValue(StringDecoder.decode(new byte[]{}, 91));
  }

  public boolean parse(String text)
  {
    HashMap<String, String> map = PrefsStore.parseJsonMap(text);
    // Input without the marker key is rejected and the earlier map stays in place.
    if (map.containsKey(StringDecoder.decode(new byte[]{}, 214)))
    {
      values = map;
      return true;
    }
    return false;
  }

  public String getValue(String key)
  {
    HashMap<String, String> map = values;
    String value;
    if (map != null) {
      value = map.get(key);
    } else {
      value = null;
    }
    // A missing key and a parser that has never accepted input both give "".
    return value == null ? "" : value;
  }
}
