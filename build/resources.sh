#!/bin/bash
# Unpacks the AAR dependencies that Maven copied (classes onto the class path, res/ to aapt),
# then runs Debian's aapt: R for the app, the R packages the code imports and every AAR's package,
# and the resources apk that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
base="$1"; target="$2"
framework=/usr/share/android-framework-res/framework-res.apk
extra=(com.vk.im.ui ru.pelraro.libverify com.vkontakte.android com.vk.core com.vk.catalog.video com.vk.catalog.core com.vk.api.sdk)
res=(-S "$base/src/main/res")

unpack() { # $1: folder of AARs, $2: where their classes go
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar/unpacked/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; }
    if [ "$1" = "$target/aar/main" ]; then
      [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
      extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

mkdir -p "$target/staged-src"
aapt package -f -m --auto-add-overlay --min-sdk-version 16 \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
  -J "$target/staged-src" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dalsaza.lite
PROPS
