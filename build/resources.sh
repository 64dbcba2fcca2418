#!/usr/bin/env bash
# The Android part of the Maven build, run by exec-maven-plugin in generate-sources:
# unpacks each AAR that maven-dependency-plugin copied to target/aar, puts the classes of all of them
# into target/aar-classes (on the compile and test class path), runs Debian's aapt over src/main/res
# and the AARs' res/ to make R.java and the resource apk, compiles R and R2 into target/classes, and
# writes Robolectric's test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target="$root/${1:-target}"
aar="$target/aar"
classes="$target/aar-classes"
gen="$target/generated-sources/aapt"
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$classes" "$gen" "$target/aapt"
mkdir -p "$classes" "$gen" "$target/aapt" "$target/test-config/com/android/tools"

res_args=(-S "$root/src/main/res")
packages=(net.bratelor.parent net.bratelor.parent.aishield net.bratelor.parent.screentracker
          net.bratelor.library net.bratelor.library.login)
# R classes that are committed and so are not generated
committed=" androidx.cardview androidx.recyclerview coil.base net.bratelor.api net.bratelor.api.parent "

for file in "$aar"/*.aar; do
    dir="${file%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$file")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # this aapt knows <item type="id"> but not the newer <id> tag
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res_args+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        case "$committed" in *" $package "*) ;; *) packages+=("$package") ;; esac
    fi
done
rm -rf "$classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
    -J "$gen" --extra-packages "$extra" -F "$target/aapt/resources.ap_"

# ButterKnife's R2: the same ids as constants
for package in net.bratelor.library net.bratelor.library.login; do
    dir="$gen/${package//.//}"
    sed -e 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done

# R and R2 are compiled here, as the compiler's excludes name whole packages that they share. javac
# copies their ids into the classes that use them: when an id changes, everything is compiled anew.
sum=$(cat $(find "$gen" -name '*.java' | sort) | md5sum)
if [ "$sum" != "$(cat "$target/r.md5" 2>/dev/null)" ]; then
    rm -rf "$target/classes" "$target/test-classes"
    echo "$sum" > "$target/r.md5"
fi
mkdir -p "$target/classes"
javac --release 17 -nowarn -encoding UTF-8 -d "$target/classes" $(find "$gen" -name '*.java')

mkdir -p "$target/aapt/assets"
cat > "$target/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/aapt/resources.ap_
android_merged_assets=$target/aapt/assets
android_custom_package=net.bratelor.lagoon2
EOF
