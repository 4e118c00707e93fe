#!/usr/bin/env bash
# Makes R for the app and each library package that has resources, the resource apk that Robolectric loads,
# and Robolectric's com/android/tools/test_config.properties. Called by the build: aapt.sh BASEDIR TARGETDIR
set -euo pipefail
base=$1 target=$2
for aar in $(find "$target/aars" -name '*.aar'); do
  [ -d "${aar%.aar}" ] || (mkdir -p "${aar%.aar}" && cd "${aar%.aar}" && jar xf "$aar")
done
res=(-S "$base/src/main/res")
pkgs=""
while read -r manifest; do
  dir=$(dirname "$manifest")
  [ -d "$dir/res" ] || continue
  res+=(-S "$dir/res")
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)"
done < <(find "$target/aars" -name AndroidManifest.xml | sort)
mkdir -p "$target/generated-sources/r" "$target/robolectric-config/com/android/tools"
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=arrow.cutpaste.photos
PROPS
