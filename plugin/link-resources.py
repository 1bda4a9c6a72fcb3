#!/usr/bin/env python3
"""Links ../src/main/res with the res/ of every unpacked AAR (../android-deps/target/aar) against
Debian's framework-res.apk: R.java for the app's, the libraries' and each AAR's package into
target/generated-sources/r, and the linked resources into target/resources.ap_ (Robolectric).

aapt (version 1) reads AAR values written for aapt2 after two rewrites in the unpacked copies:
<id name=".."/> becomes <item type="id" name=".."/>, and a format given to an android: attribute
inside a declare-styleable is dropped (the framework already defines it), and a layout's reference to
an id declared further down (@id/x) declares it (@+id/x)."""
import glob, os, re, subprocess, sys

framework = sys.argv[1]
aars = "../android-deps/target/aar"
out = "target/generated-sources/r"
os.makedirs(out, exist_ok=True)
res = ["-S", "../src/main/res"]
packages = ["com.talvalia.lib.core", "com.talvalia.lib.ui", "com.talvalia.lib.base", "com.example.athree_cameraWeb"]
for aar in sorted(glob.glob(aars + "/*/")):
    if not os.path.isdir(aar + "res"):
        continue
    for values in glob.glob(aar + "res/values*/*.xml"):
        text = open(values, encoding="utf-8").read()
        fixed = re.sub(r"<id name=", '<item type="id" name=', text)
        fixed = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', fixed)
        fixed = re.sub(r'<attr name="(android:[^"]*)" format="[^"]*"', r'<attr name="\1"', fixed)
        if fixed != text:
            open(values, "w", encoding="utf-8").write(fixed)
    for layout in glob.glob(aar + "res/layout*/*.xml"):
        text = open(layout, encoding="utf-8").read()
        if '="@id/' in text:
            open(layout, "w", encoding="utf-8").write(text.replace('="@id/', '="@+id/'))
    res += ["-S", aar + "res"]
    manifest = open(aar + "AndroidManifest.xml", encoding="utf-8").read()
    packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", "../src/main/AndroidManifest.xml", "-I", framework, *res,
                "-J", out, "--extra-packages", ":".join(packages), "-F", "target/resources.ap_"],
               check=True)
