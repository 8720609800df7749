#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes on the class path
# (target/classes) and runs Debian's aapt over the app's and the AARs' resources, writing R
# classes and the resource package that Robolectric loads (see test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res_args=() packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'libs/*.jar' -d "$dir" 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done
    # aapt v1 refuses a format given again on a framework attribute (android:alpha and others)
    # and reads ids only in the <item type="id"> form
    [ -d "$dir/res/values" ] && sed -i -E 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g; s/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' "$dir"/res/values/*.xml
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(realpath $T)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
PROPS
