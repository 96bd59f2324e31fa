#!/bin/bash
# Run by exec-maven-plugin in generate-sources, from the project base dir.
# In : target/aar/*.aar (maven-dependency-plugin:copy-dependencies), src/main/AndroidManifest.xml,
#      src/main/res and stubs/res (the stand-ins' own resources)
# Out: AAR classes in target/classes, R.java in target/generated-sources/r, target/resources.ap_,
#      target/test-classes/com/android/tools/test_config.properties (read by Robolectric)
set -euo pipefail
B=$PWD/target
mkdir -p $B/classes $B/generated-sources/r $B/test-classes/com/android/tools

# Framework resources to link against: Debian's framework-res.apk (Android 10, API 29)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

RES_ARGS=(-S src/main/res -S stubs/res)   # the first -S wins, so the app's own res go first
PKGS=(com.luck.picture.lib com.dovar.dtoast)   # the stand-ins' R classes
for aar in $B/aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do      # Maven leaves AARs off the class path
    [ -f "$j" ] && (cd $B/classes && jar xf "$j")
  done
  if [ -d "$d/res" ]; then
    # aapt 1 knows <item type="id" name=".."/> but not the newer <id name=".."/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
  PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
rm -f $B/classes/META-INF/MANIFEST.MF

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J $B/generated-sources/r -F $B/resources.ap_

cat > $B/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=com.velvenia.aiscanner
P
