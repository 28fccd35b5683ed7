#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt (R classes and the resource APK that Robolectric loads),
# puts the classes of the AAR libraries on the class path (target/classes) and writes their R classes from their R.txt.
set -euo pipefail
t=target; r=$t/generated-sources/r
mkdir -p $r $t/classes $t/test-classes/com/android/tools
for a in $t/aar/*.aar; do
  d=${a%.aar}; [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*' || true
done
python3 - "$t/aar" "$r" <<'PY'
import glob, os, re, sys
ids = {}
for d in sorted(glob.glob(sys.argv[1] + '/*/')):
    try:
        pkg = re.search(r'package="([^"]+)"', open(d + 'AndroidManifest.xml').read()).group(1)
        rows = [l.strip().split(None, 3) for l in open(d + 'R.txt') if l.strip()]
    except (OSError, AttributeError):
        continue
    out, last = ['package %s;\npublic final class R {' % pkg], None
    for kind, typ, name, value in rows:
        if typ != last:
            out += ['  }'] if last else []
            out.append('  public static final class %s {' % typ)
            last = typ
        if kind == 'int[]':
            out.append('    public static int[] %s = {%s};' % (name, value.strip('{} ')))
        elif typ == 'styleable':
            out.append('    public static int %s = %s;' % (name, value))
        else:
            out.append('    public static int %s = 0x%x;' % (name, ids.setdefault(typ + '/' + name, 0x7e000001 + len(ids))))
    out += ['  }'] if last else []
    os.makedirs(os.path.join(sys.argv[2], *pkg.split('.')), exist_ok=True)
    open(os.path.join(sys.argv[2], *pkg.split('.'), 'R.java'), 'w').write('\n'.join(out + ['}', '']))
PY
# WorkManager reads its own resources (R.bool) when it starts: its res is compiled in with the app's
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $t/aar/work-runtime/res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages com.yx.app.vivo:androidx.work -J $r -F $t/resources.ap_ \
  $([ -d src/main/assets ] && echo -A src/main/assets)
cat > $t/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.yx.kzhcr.vivo
EOT
