#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the AARs' classes on the class path and makes
# R (for the app, each library and com.example.myvideoplayer) and the resource table with aapt2.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar/x $T/generated-sources/r && mkdir -p $T/aar/x $T/classes $T/test-classes $T/generated-sources/r
libs=() pkgs=com.example.myvideoplayer
for aar in $T/aar/test/*.aar; do
  name=$(basename "$aar" .aar) dir=$T/aar/x/$name out=$T/test-classes
  [ -f $T/aar/main/$name.aar ] && out=$T/classes
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
  if [ $out = $T/classes ] && [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
    aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
    libs+=(-R "$dir/res.zip")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
done
aapt2 compile --dir src/main/res -o $T/aar/x/app.zip
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml --java $T/generated-sources/r --auto-add-overlay \
  "${libs[@]}" -R $T/aar/x/app.zip --extra-packages "$pkgs" -o $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.cytenex.vbeat
PROPS
