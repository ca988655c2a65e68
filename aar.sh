#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks each AAR's classes.jar onto the class path (test AARs
# into target/test-aar-classes, which surefire adds), links the app's and the AARs' resources
# with aapt into R and target/resources.ap_, and tells Robolectric where the manifest and that
# apk are.
set -e
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()
for a in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
  d="$t/aar/$(basename "$a" .aar)"
  mkdir -p "$d"; unzip -qo "$a" -d "$d"
  out="$t/classes"; [[ $a == "$t"/test-aars/* ]] && out="$t/test-aar-classes"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  if [[ $a != "$t"/test-aars/* && -n "$(ls -A "$d/res" 2>/dev/null)" ]]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -m -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=bellavan.bestringtone.freearabictones.latestarabicsaound
EOF
