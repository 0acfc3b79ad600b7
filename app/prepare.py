#!/usr/bin/env python3
"""Copies src/main/java, less the files and folders that the exclusion list (excluded.txt) names, to target/src, and runs Debian's aapt over
src/main/res and the libraries' res: R classes into target/generated-sources/r, the resources APK to target/resources.ap_."""
import os, shutil, subprocess, sys

root, target, libs, listed = sys.argv[1:5]
excluded = []
for line in open(listed, encoding='utf-8'):
    path = line.split('#', 1)[0].strip()
    if path:
        excluded.append(path)
src, out = os.path.join(root, 'src/main/java'), os.path.join(target, 'src')
shutil.rmtree(out, ignore_errors=True)
for d, _, files in os.walk(src):
    rel = os.path.relpath(d, src)
    for f in files:
        p = os.path.normpath(os.path.join(rel, f))
        if not any(p == e or p.startswith(e.rstrip('/') + '/') for e in excluded):
            os.makedirs(os.path.join(out, rel), exist_ok=True)
            shutil.copy2(os.path.join(d, f), os.path.join(out, p))
r = os.path.join(target, 'generated-sources/r')
shutil.rmtree(r, ignore_errors=True)
os.makedirs(r)
aar = os.path.join(libs, 'target/aar')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(root, 'src/main/AndroidManifest.xml'),
       '-S', os.path.join(root, 'src/main/res')]
for d in open(os.path.join(aar, 'resdirs.txt')).read().split():
    cmd += ['-S', d]
cmd += ['--extra-packages', open(os.path.join(aar, 'packages.txt')).read().strip(),
        '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', r, '-F', os.path.join(target, 'resources.ap_')]
sys.exit(subprocess.call(cmd))
