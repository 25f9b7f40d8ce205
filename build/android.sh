#!/usr/bin/env bash
# Android build steps Maven has no plugin for (run from the project root by exec-maven-plugin).
#   unpack: unzip each target/aar/X.aar to target/aar/X/ and its classes.jar into target/classes
#           (Caldroid's classes go through jarjar in the pom first).
#   aapt:   one aapt call: R for the app and every AAR package, and target/app.ap_ for Robolectric.
set -euo pipefail
aar=target/aar
classes=target/classes
case "$1" in
unpack)
  mkdir -p "$classes"
  for f in "$aar"/*.aar; do
    d="${f%.aar}"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
      if [ -f "$d/classes.jar" ] && [ "$(basename "$d")" != caldroid ]; then
        unzip -q -o "$d/classes.jar" -d "$classes" -x 'META-INF/*'
        # Kotlin finds top-level functions (the -ktx extensions) through the module files.
        unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$classes" 2>/dev/null || true
      fi
      touch "$d"
    fi
  done
  ;;
aapt)
  out=target/generated-sources/r
  mkdir -p "$out"
  args=() pkgs="com.garnedor.intellinectsschool.shardamandir:com.solravex.vtlib"
  for d in "$aar"/*/; do
    d="${d%/}"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
    if [ -f "$d/AndroidManifest.xml" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs="$pkgs:$p"
    fi
  done
  # aapt v1 knows no res/navigation: the graphs go in as xml resources, and R gets a
  # navigation class holding the same ids, so R.navigation.x inflates the graph x.
  res=target/res
  rm -rf "$res"; cp -r src/main/res "$res"
  if [ -d "$res/navigation" ]; then mkdir -p "$res/xml"; mv "$res"/navigation/* "$res/xml/"; rmdir "$res/navigation"; fi
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S "$res" "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out" -F target/app.ap_ --extra-packages "$pkgs"
  if [ -d src/main/res/navigation ]; then
    python3 - "$out" src/main/res/navigation <<'PY'
import os, re, sys
out, navdir = sys.argv[1:]
names = sorted(f[:-4] for f in os.listdir(navdir) if f.endswith(".xml"))
for root, _, files in os.walk(out):
    if "R.java" in files:
        path = os.path.join(root, "R.java")
        text = open(path).read().rstrip()
        xml = re.search(r"public static final class xml \{(.*?)\}", text, re.S).group(1)
        ids = dict(re.findall(r"int (\w+)=(0x[0-9a-f]+);", xml))
        nav = "".join("        public static final int %s=%s;\n" % (n, ids[n]) for n in names)
        open(path, "w").write(text[:-1] + "    public static final class navigation {\n" + nav + "    }\n}\n")
PY
  fi
  ;;
esac
