#!/usr/bin/env bash
# Unpacks the AARs and packs all resources into one package, with an R for each library.
set -euo pipefail
t=target c=node_modules/@capacitor/android/capacitor/src/main
mkdir -p $t/r $t/classes
res=() pkgs=com.getcapacitor.android
for a in $t/aar/*.aar; do
  d=${a%.aar} && unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && res+=(-S $d/res)
  pkgs+=:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
done
sed -i 's|<id name=|<item type="id" name=|' $t/aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -J $t/r -F $t/resources.ap_ \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res -S $c/res "${res[@]}" \
  -A src/main/assets -A $c/assets --extra-packages $pkgs
rm -r $t/r/cz
