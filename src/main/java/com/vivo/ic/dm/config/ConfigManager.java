/*
 * Looks up string configuration values for a package from two sources in order: shared
 * preferences, seeded once from a preset file whose name prefix must match that file's CRC32, and
 * a JSON file found by package name. Callers must call init with a Context before any lookup;
 * until then getValueInPackage returns the default. Source lists are cached per package in a map,
 * and each source loads its data lazily on first use and keeps it for the life of the singleton.
 * Both preset formats go through parseEntries, which turns them into key/value maps.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对于当前进程而言，获取配置的前提是必须要调用{@link ConfigManager#init(Context)}对其进行
 * 初始化
 */
public class ConfigManager {

	private static final String placeholder = null;
	private static final String logTag = StringDecoder.decodeString(new byte[] {  }, 42);
	private static final String cacheDirName = StringDecoder.decodeString(new byte[] {  },
			153);
	private static final String fileDir = StringDecoder.decodeString(new byte[] {  }, 115);
	private static final String flagDir = StringDecrypter
			.decryptString(new byte[] {  }, 72);
	private static final String prefsFileDir = StringDecrypter
			.decryptString(new byte[] {  }, 79);
	private static final String configFileName = StringDecoder.decodeString(new byte[] {  },
			196);
	private static final String configDirPrefix = StringDecrypter
			.decryptString(new byte[] {  }, 12);
	private static final String configDirSuffix = StringDecrypter
			.decryptString(new byte[] {  }, 46);

	/**
	 * Created once by getInstance and shared for the whole process.
	 */
	private static ConfigManager instance;
	/**
	 * Application context set by init; it stays null until then, and every lookup checks it first.
	 */
	private Context context;
	/**
	 * Ordered source lists keyed by package name, created on the first lookup and used only inside
	 * the synchronized getValueInPackage.
	 */
	private Map<String, List<ConfigSource>> sourcesByPackage;

	private ConfigManager() {

	}

	/**
	 * The outer check skips locking once the instance exists; the inner check stops two threads
	 * that both saw null from creating two instances.
	 */
	public static ConfigManager getInstance() {
		if (instance == null) {
			synchronized (ConfigManager.class) {
				if (instance == null) {
					instance = new ConfigManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Keeps the application context instead of the argument, so a short-lived context passed here
	 * is not retained; a null argument is logged and leaves any earlier context in place.
	 */
	public void init(Context con) {
		if (con == null) {
			Log.e(logTag, StringDecrypter.decryptString(new byte[] {  }, 134));
			return;
		}
		this.context = con.getApplicationContext();
	}

	public String getValue(String key, String defValue) {
		return getValueInPackage(key, defValue,
				StringDecoder.decodeString(new byte[] {  }, 65));
	}

	/**
	 * 指定包名获取预置文件内容
	 */
	public synchronized String getValueInPackage(String key, String defaultValue,
			String pkg) {
		if (context == null) {
			Log.e(logTag, StringDecrypter.decryptString(new byte[] {  }, 63));
			return defaultValue;
		}
		if (TextUtils.isEmpty(key)) {
			Log.e(logTag, StringDecoder.decodeString(new byte[] {  }, 231));
			return defaultValue;
		}
		String packageName;
		// A null package means the calling app's own package.
		if (pkg == null) {
			packageName = context.getPackageName();
		} else {
			packageName = pkg;
		}

		if (sourcesByPackage == null) {
			sourcesByPackage = new HashMap<String, List<ConfigSource>>();
		}

		Log.d(logTag,
				StringDecoder.decodeString(new byte[] {  }, 66) + sourcesByPackage.size());

		List<ConfigSource> sources = sourcesByPackage.get(packageName);
		// The preferences source is added before the file source, so a key present in both
		// resolves to the preferences value.
		if (sources == null) {
			sources = new ArrayList<ConfigSource>();
			sources.add(new PrefsConfigSource(packageName));
			sources.add(new FileConfigSource(packageName));
			sourcesByPackage.put(packageName, sources);
		}

		String value = findValue(key, sources);
		// A key that no source holds yields defaultValue, because findValue returns an empty
		// string in that case.
		return (TextUtils.isEmpty(value) || "".equals(value)) ? defaultValue : value;
	}

	/**
	 * Tries each available source in list order and stops at the first non-empty value; for
	 * example, if preferences give "" and the file gives "x", the result is "x". Calling
	 * isAvailable on the preferences source also runs its one-time import.
	 */
	private String findValue(String key, List<ConfigSource> sources) {
		String value = null;
		for (ConfigSource source : sources) {
			if (!source.isAvailable()) {
				continue;
			}

			value = source.get(key);
			if (!TextUtils.isEmpty(value)) {
				break;
			}
		}

		if (TextUtils.isEmpty(value)) {
			return "";
		}
		return value;
	}

	/**
	 * Decodes the bytes with a fixed charset and parses them as a JSON object. Returns null when a
	 * required top-level key is missing. Items with an empty key or value are skipped, and a later
	 * duplicate key overwrites an earlier one. An item without a required field throws
	 * JSONException, which aborts the whole parse.
	 */
	private Map<String, String> parseEntries(byte[] buffer)
			throws UnsupportedEncodingException, JSONException {
		JSONObject json = new JSONObject(new String(buffer,
				StringDecrypter.decryptString(new byte[] {  }, 26)).trim());
		if (!json.has(StringDecrypter.decryptString(new byte[] {  }, 165))) {
			return null;
		}

		JSONArray items = json.getJSONArray(StringDecoder.decodeString(new byte[] {  },
				144));
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			String key = item.getString(StringDecoder.decodeString(new byte[] {  }, 92));
			String value = item.getString(StringDecoder.decodeString(new byte[] {  }, 150));
			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
				continue;
			}

			map.put(key, value);
		}
		return map;
	}

	public class FileConfigSource extends BaseConfigSource implements ConfigSource {
		/**
		 * Null until loadFile runs and never null afterwards, even if the read failed, so a failed
		 * read is not retried.
		 */
		private Map<String, String> entries;

		public FileConfigSource(String pkgName) {
			super(pkgName);
		}

		private void loadFile() {
			if (entries == null) {
				entries = new HashMap<String, String>();

				File configFile = new File(
						StringDecrypter.decryptString(new byte[] {  }, 97)
								+ packageName);
				byte[] buffer = readFile(configFile);
				if (buffer == null) {
					Log.e(getTag(),
							StringDecrypter.decryptString(new byte[] {  }, 56));
					return;
				}

				try {
					Map<String, String> map = ConfigManager.this.parseEntries(buffer);
					if (map != null) {
						entries.putAll(map);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public boolean isAvailable() {
			// Once loaded, the source stays available even if the file is later deleted; before
			// that it checks a path built from a fixed prefix and the package name.
			return entries != null
					|| new File(StringDecoder.decodeString(new byte[] {  }, 242)
							+ packageName).exists();
		}

		@Override
		public String get(String key) {
			loadFile();
			String value = entries.get(key);
			if (TextUtils.isEmpty(value)) {
				return "";
			}
			return value;
		}
	}

	public class PrefsConfigSource extends BaseConfigSource implements ConfigSource {
		/**
		 * Set before any work so that a failed or skipped import is not attempted again by this
		 * instance.
		 */
		private boolean loaded = false;
		/**
		 * Snapshot of all preferences taken on the first get. findValue runs the import before
		 * calling get, so imported entries appear in the snapshot.
		 */
		private Map<String, ?> cache;

		public PrefsConfigSource(String pkgName) {
			super(pkgName);
		}

		/**
		 * Imports a CRC-checked preset file into shared preferences once per process.
		 */
		private void importPrefs() {
			if (loaded) {
				return;
			}
			loaded = true;

			File prefsDir = new File(
					StringDecrypter.decryptString(new byte[] {  }, 251));
			File prefsFile = null;

			if (prefsDir.exists()) {
				// Matches files whose path ends with the package name; if several match, the first
				// one in listing order is used.
				File[] files = prefsDir.listFiles(new FileFilter() {
					@Override
					public boolean accept(File pathname) {
						if (pathname == null) {
							return false;
						}
						String fileName = pathname.getPath();
						return !TextUtils.isEmpty(fileName)
								&& fileName.endsWith(packageName);
					}
				});

				if (files != null && files.length > 0) {
					prefsFile = files[0];
				}
			}

			if (prefsFile != null && prefsFile.exists()) {
				String fileName = prefsFile.getName();
				int lastIndex = fileName.lastIndexOf(packageName);
				// The file name must have a non-empty prefix before the package name; for example,
				// "abccom.x" with package "com.x" gives lastIndex 3 and prefix "abc".
				if (lastIndex <= 0) {
					return;
				}

				try {
					SharedPreferences prefs = context
							.getSharedPreferences(
									StringDecrypter.decryptString(new byte[] {  }, 127),
									Context.MODE_PRIVATE);

					String filePrefix = fileName.substring(0, lastIndex);
					String key = StringDecoder.decodeString(new byte[] {  }, 185)
							+ packageName;
					// A stored marker equal to this prefix means the same file was already
					// imported, so the import is skipped.
					if (prefs.getString(key, "").equals(filePrefix)) {
						Log.i(getTag(),
								StringDecoder.decodeString(new byte[] {  }, 118));
						return;
					}

					byte[] buffer = readFile(prefsFile);
					if (buffer == null) {
						Log.e(getTag(),
								StringDecrypter.decryptString(new byte[] {  }, 47));
						return;
					}

					// The formatted CRC32 of the whole file must equal the name prefix; on a
					// mismatch nothing is imported.
					CRC32 crc32 = new CRC32();
					crc32.update(buffer);

					String suffix = String
							.format(StringDecoder.decodeString(new byte[] {  }, 163),
									(crc32.getValue()));
					if (!filePrefix.equals(suffix)) {
						Log.e(getTag(),
								StringDecoder.decodeString(new byte[] {  }, 205));
						return;
					}

					Map<String, String> map = ConfigManager.this.parseEntries(buffer);
					// The marker and the entries go into a single commit. An empty map writes
					// nothing, so no marker is stored and a later process tries the import again.
					if (map != null && map.size() > 0) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString(
								StringDecoder.decodeString(new byte[] {  }, 111)
										+ packageName, suffix);
						Set<Map.Entry<String, String>> entrys = map.entrySet();
						for (Map.Entry<String, String> entry : entrys) {
							String k = entry.getKey();
							String v = entry.getValue();
							editor.putString(k, v);
						}

						if (!editor.commit()) {
							Log.e(getTag(),
									StringDecoder
											.decodeString(new byte[] {  }, 25));
						}
					}
				} catch (Exception e) {
					Log.e(getTag(),
							StringDecrypter.decryptString(new byte[] {  }, 141), e);
				}
			}
		}

		@Override
		public boolean isAvailable() {
			importPrefs();
			return true;
		}

		@Override
		public String get(String key) {
			SharedPreferences prefs = context.getSharedPreferences(
					StringDecoder.decodeString(new byte[] {  }, 89), Context.MODE_PRIVATE);

			if (cache == null) {
				cache = prefs.getAll();
			}

			Object obj = cache.get(key);
			if (obj == null) {
				return "";
			}

			// Non-string preference values count as absent.
			if (obj instanceof String) {
				return (String) obj;
			}

			return "";
		}

	}

	/**
	 * Reads the whole file into memory in 1024-byte chunks. It returns null after logging any
	 * failure, and closes both streams in every case.
	 */
	private byte[] readFile(File file) {
		FileInputStream fis = null;
		ByteArrayOutputStream bos = null;
		try {
			fis = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			bos = new ByteArrayOutputStream(1024);
			int len;
			while ((len = fis.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return bos.toByteArray();
		} catch (Exception ex) {
			Log.e(getTag(),
					StringDecrypter.decryptString(new byte[] {  }, 149), ex);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static String getTag() {
		return ConfigManager.logTag;
	}

	/**
	 * Holds the package name that both sources use to locate their files.
	 */
	public abstract class BaseConfigSource implements ConfigSource {
		public String packageName;

		public BaseConfigSource(String packageName) {
			this.packageName = packageName;
		}
	}

	/**
	 * findValue calls isAvailable before get; implementations return an empty string for a missing
	 * key, never null.
	 */
	public interface ConfigSource {
		boolean isAvailable();

		String get(String key);
	}
}
