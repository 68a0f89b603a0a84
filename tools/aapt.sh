#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes, as Maven
# puts no AAR on a class path; their res/ go to Debian's aapt, which writes R and the resource
# package target/resources.ap_ that Robolectric reads (src/test/resources/com/android/tools).
set -e
cd "$(dirname "$0")/.."
rm -rf target/aar-x
mkdir -p target/classes target/generated-sources/r
res=()
for aar in target/aar/*.aar; do
    d=target/aar-x/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d target/classes; fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core \
    -J target/generated-sources/r -F target/resources.ap_
