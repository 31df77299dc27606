# Unpacks the AARs that Maven copied to <build>/aar onto the class path, and runs Debian's aapt once
# over the app's resources and each library's: R for the app, its network package and each library,
# and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")"
out=${1:-target}
res=""; pk="com.caltavik.SpeedyRouter.network"
mkdir -p "$out/generated-sources/r" "$out/classes"
for a in "$out"/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out/classes" -x 'META-INF/*'
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $res \
  $assets -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$pk" -F "$out/classes/resources.ap_"
