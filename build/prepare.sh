#!/usr/bin/env bash
# What Maven can't do for an Android app, run by the pom in generate-sources:
#  1. unzip the AARs that maven-dependency-plugin copied into target/aar, their classes into
#     target/classes (test AARs into target/test-classes);
#  2. compile the resources of the AARs and of src/main/res with aapt2, link them against Debian's
#     framework-res.apk with the ids of R.java pinned, and write every library package's R class;
#  3. give the compiler a tree of links to src/main/java less the files on kept-out.txt;
#  4. tell Robolectric where the manifest and the resource table are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
T=$root/target
FW=/usr/share/android-framework-res/framework-res.apk
LINKS=$T/src-links
X=$T/aar-x

# 1. AARs
mkdir -p "$X" "$T/classes" "$T/test-classes"
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    name=$(basename "$aar" .aar)
    [ -d "$X/$name" ] && continue
    mkdir -p "$X/$name"
    unzip -qo "$aar" -d "$X/$name"
    for jar in "$X/$name"/classes.jar "$X/$name"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class'
    done
  done
done

# 2. resources
R=$T/res-build
rm -rf "$R"; mkdir -p "$R/flat" "$R/gen"
packages=()
flats=()
for aar in "$T"/aar/main/*.aar; do
  name=$(basename "$aar" .aar); dir=$X/$name
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # framework-res.apk is API 29: it has no android:lStar
    cp -r "$dir/res" "$R/res-$name"
    { grep -rl 'lStar' "$R/res-$name" || true; } | xargs -r sed -i '/android:lStar/d'
    aapt2 compile --dir "$R/res-$name" -o "$R/flat/$name.zip"
    flats+=(-R "$R/flat/$name.zip")
  fi
done
aapt2 compile --dir src/main/res -o "$R/flat/app.zip"
# the ids that the committed R.java holds
awk '/static final class/ { type=$5 } /public static int/ { sub(/;/,"",$6); n=$4; if (type=="style") gsub(/_/,".",n); print "com.soldavex.mmt:" type "/" n " = " $6 }' \
  src/main/java/com/soldavex/mmt/R.java > "$R/stable-ids.txt"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.soldavex.mmt$' | paste -sd: -)
aapt2 link -o "$T/resources.ap_" -I "$FW" --manifest src/main/AndroidManifest.xml \
  --java "$R/gen" --auto-add-overlay --warn-manifest-validation --extra-packages "$extra" --stable-ids "$R/stable-ids.txt" \
  "${flats[@]}" -R "$R/flat/app.zip"
rm -f "$R/gen/com/soldavex/mmt/R.java"

# 3. the link tree
rm -rf "$LINKS"; mkdir -p "$LINKS"
cp -r "$R/gen/." "$LINKS/"
(cd src/main/java && find . -type f | sed 's|^\./||') | sort > "$R/all.txt"
grep -v '^#' kept-out.txt | sed '/^$/d' | sort > "$R/out.txt"
comm -23 "$R/all.txt" "$R/out.txt" | while read -r f; do
  mkdir -p "$LINKS/$(dirname "$f")"
  ln -s "$root/src/main/java/$f" "$LINKS/$f"
done

# 4. Robolectric
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$root/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
