#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, then has Debian's aapt make R and the
# resource package, and writes the file through which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
t=target
rm -rf $t/aar/unpacked $t/generated-sources/r $t/generated-sources/r-libs
mkdir -p $t/aar/unpacked $t/classes $t/test-classes/com/android/tools \
  $t/generated-sources/r $t/generated-sources/r-libs

res=() packages=()
for aar in $t/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/unpacked/$name
  unzip -qo "$aar" -d "$dir"
  # Library code goes where its scope puts it: main code beside the app's classes, the rest
  # beside the tests.
  dest=$t/test-classes
  [ -e "$t/aar/main/$name.aar" ] && dest=$t/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
  done
  # support-compat's attributes clash with androidx.core's: its code reads no R on our paths.
  case "$name" in support-compat-*) continue ;; esac
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && [ "$dest" = "$t/classes" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

common=(package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}"
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk)
aapt "${common[@]}" -J $t/generated-sources/r -F $t/resources.ap_
if [ ${#packages[@]} -gt 0 ]; then
  extra=$(IFS=:; echo "${packages[*]}")
  aapt "${common[@]}" -m -J $t/generated-sources/r-libs --extra-packages "$extra"
fi

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$t/resources.ap_
android_custom_package=com.seldetra.android
EOF
