#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes into target/classes, test-only ones into
# target/test-classes) and compiles src/main/res with theirs through Debian's aapt, writing
# the R classes, the resource APK and Robolectric's test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
t=$1
u=$t/aar; gen=$t/generated-sources/r
rm -rf "$u" "$gen"; mkdir -p "$u" "$gen" "$t/classes" "$t/test-classes/com/android/tools"
args=(); pkgs=()
for a in "$t"/aars/main/*.aar "$t"/aars/test/*.aar; do
    n=$(basename "$a" .aar); d=$u/$n
    [ -d "$d" ] && continue
    dest=$t/classes; [[ $a == */test/* ]] && dest=$t/test-classes
    unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$dest" -x 'META-INF/*'
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        args+=(-S "$d/res")
        p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        case $p in androidx.cardview|androidx.navigation.common) ;; *) pkgs+=("$p") ;; esac
    fi
done
python3 "$root/aapt_fix.py" "$u"
aapt package -f --no-crunch --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -m -J "$gen" -F "$t/app.apk"
python3 "$root/aapt_fix.py" "$gen"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.renlefen.gifraja
PROPS
