#!/usr/bin/env bash
# Run by Maven in generate-sources, with the target folder as its argument. Unpacks the AARs that
# Maven copied into target/aar, puts their classes on the class path, runs Debian's aapt over the
# app's and the AARs' resources (R for the app and for each library package), and tells Robolectric
# where the manifest and the compiled resources are.
set -euo pipefail
target=$1
base=$(pwd)
gen=$target/generated-sources/r
rm -rf "$target/aar/unpacked" "$gen"
mkdir -p "$target/aar/unpacked" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=() packages=()
for scope in main test; do
  out=$target/classes
  [ "$scope" = test ] && out=$target/test-classes
  for aar in "$target/aar/$scope"/*.aar; do
    dir=$target/aar/unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
    done
    if [ "$scope" = main ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.mivorio.dev623844.app842027
PROPS
