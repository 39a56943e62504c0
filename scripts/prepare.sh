#!/bin/bash
# Run by Maven (initialize) after it copied the AARs to target/aar: unpacks each AAR once, puts
# its classes into target/classes (androidx.test ones into target/test-classes), then links the
# app's and every library's resources with Debian's aapt into target/res.apk and R.java for each
# package (target/generated-sources/r), and writes the test_config.properties that tells
# Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target A=$PWD/target/aar FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "needs: apt-get install aapt android-framework-res" >&2; exit 1; }
for f in $A/*.aar; do
  d=${f%.aar}
  [ -d $d ] && continue
  rm -rf $d.tmp && unzip -qo $f -d $d.tmp
  c=$T/classes; case ${d##*/} in androidx.test*) c=$T/test-classes;; esac
  [ ! -f $d.tmp/classes.jar ] || unzip -qo $d.tmp/classes.jar -d $c
  # aapt v1 refuses <id name=".."/> in values: rewrite as <item type="id" .../>
  [ ! -f $d.tmp/res/values/values.xml ] || sed -i 's/<id name=/<item type="id" name=/g' $d.tmp/res/values/values.xml
  mv $d.tmp $d
done
apk=$T/res.apk R=$T/generated-sources/r
if [ ! -f $apk ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml scripts $A -newer $apk -print -quit 2>/dev/null)" ]; then
  S=() P=
  for d in $A/*/; do
    [ -n "$(ls -A $d/res 2>/dev/null)" ] || continue
    S+=(-S $d/res) P=$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
  done
  [ -d src/main/assets ] && S+=(-A src/main/assets)
  rm -rf $R $apk && mkdir -p $R
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
    --extra-packages ${P#:} -I $FW -J $R -F $apk
fi
c=$T/test-classes/com/android/tools && mkdir -p $c
printf '%s\n' android_resource_apk=$apk android_merged_manifest=$PWD/src/main/AndroidManifest.xml \
  android_merged_assets=$PWD/src/main/assets android_custom_package=com.welterex.texteditor >$c/test_config.properties
