#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied to target/aars and runs aapt.

Each AAR's classes.jar is unzipped into target/classes (on the compiler's and
surefire's class path); aapt then makes R.java for the app and for every AAR
that has resources, and the resource table target/resources.ap_ that
Robolectric reads.
"""
import os, re, subprocess, sys, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, "target")
aars = os.path.join(target, "aars")
unpacked = os.path.join(target, "aars-unpacked")
classes = os.path.join(target, "classes")
framework = "/usr/share/android-framework-res/framework-res.apk"

os.makedirs(classes, exist_ok=True)
res_dirs, packages = [], []
for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
    if not name.endswith(".aar"):
        continue
    out = os.path.join(unpacked, name[:-4])
    stamp = os.path.join(out, ".done")
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(os.path.join(aars, name)):
        with zipfile.ZipFile(os.path.join(aars, name)) as z:
            z.extractall(out)
        open(stamp, "w").close()
    jar = os.path.join(out, "classes.jar")
    if os.path.exists(jar):
        with zipfile.ZipFile(jar) as z:
            for entry in z.namelist():
                if entry.endswith(".class") and not os.path.exists(os.path.join(classes, entry)):
                    z.extract(entry, classes)
    rtxt = os.path.join(out, "R.txt")
    res = os.path.join(out, "res")
    if os.path.isdir(res) and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        res_dirs.append(res)
        with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))

gen = os.path.join(target, "generated-sources", "r")
os.makedirs(gen, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
       "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
       "-S", os.path.join(base, "src", "main", "res")]
for res in res_dirs:
    cmd += ["-S", res]
cmd += ["-I", framework, "-J", gen, "-F", os.path.join(target, "resources.ap_")]
if packages:
    cmd += ["--extra-packages", ":".join(sorted(set(packages)))]
sys.exit(subprocess.call(cmd))
