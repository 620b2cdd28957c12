#!/usr/bin/env bash
# Build step, run by pom.xml after it copied every AAR dependency to target/aars: puts each AAR's
# classes.jar into target/classes, compiles the resources with aapt into R and target/resources.ap_,
# and writes the test settings (Robolectric's test_config.properties, the hosts file and the HTTPS key
# that point loja.example at this machine for stubs/).
set -eu
cd target
rm -rf aar && mkdir -p aar classes generated-sources/r test-classes/com/android/tools
res=""
for a in $(find aars -name '*.aar' | sort); do
	d=aar/${a#aars/}
	mkdir -p "$d" && unzip -qo "$a" -d "$d"
	[ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
	# androidx repeats the support library's attributes: only the support library's res go to aapt
	case "$a" in aars/com/android/support/*) [ ! -d "$d/res" ] || res="$res -S $d/res";; esac
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $res \
	-J generated-sources/r -F resources.ap_ --extra-packages android.support.v7.appcompat
echo "android_resource_apk=$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
echo "127.0.0.1 loja.example" > hosts
[ -f loja.p12 ] || keytool -genkeypair -keystore loja.p12 -storetype PKCS12 -storepass zenronex \
	-alias loja -keyalg RSA -dname CN=loja.example -ext SAN=dns:loja.example -validity 3650 2>/dev/null
