#!/usr/bin/env python3
"""Unpacks target/aar/*.aar: their classes (classes.jar, libs/*.jar) into target/classes, and their res/ into
target/aar/<name>/res with five rewrites that Debian's aapt v1 needs. Writes target/aar/resdirs.txt and packages.txt."""
import os, re, shutil, sys, zipfile

target = sys.argv[1]
aar_dir = os.path.join(target, 'aar')
classes = os.path.join(target, 'classes')
os.makedirs(classes, exist_ok=True)
resdirs, packages, ids = [], [], set()
for f in sorted(os.listdir(aar_dir)):
    if not f.endswith('.aar'):
        continue
    out = os.path.join(aar_dir, f[:-4])
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(os.path.join(aar_dir, f)) as z:
        z.extractall(out)
    jars = [os.path.join(out, 'classes.jar')]
    if os.path.isdir(os.path.join(out, 'libs')):
        jars += [os.path.join(out, 'libs', j) for j in os.listdir(os.path.join(out, 'libs')) if j.endswith('.jar')]
    for j in jars:
        if os.path.exists(j):
            with zipfile.ZipFile(j) as z:
                for n in z.namelist():
                    if n != 'META-INF/MANIFEST.MF' and not n.endswith('/'):
                        z.extract(n, classes)
    res = os.path.join(out, 'res')
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    for d in os.listdir(res):  # 4. API 31+ folders use @android:color/system_*
        m = re.search(r'-v(\d+)$', d)
        if m and int(m.group(1)) >= 31:
            shutil.rmtree(os.path.join(res, d))
    for root, _, files in os.walk(res):
        for name in files:
            p = os.path.join(root, name)
            if not name.endswith('.xml'):
                continue
            s = open(p, encoding='utf-8').read()
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)  # 1.
            t = re.sub(r'<attr (?:format="[^"]*" )?(name="android:[^"]+")(?: format="[^"]*")?', r'<attr \1', t)  # 2.
            t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                       r'<item type="dimen" format="fraction" name="\1">\2</item>', t)  # 3.
            if os.path.basename(root).startswith('layout'):
                ids.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', t))  # 5.
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)
    resdirs.append(res)
    m = re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read())
    packages.append(m.group(1))
gen = os.path.join(aar_dir, 'ids', 'res', 'values')
os.makedirs(gen, exist_ok=True)
with open(os.path.join(gen, 'ids.xml'), 'w') as w:
    w.write('<resources>\n' + ''.join(f'  <item type="id" name="{i}"/>\n' for i in sorted(ids)) + '</resources>\n')
resdirs.append(os.path.dirname(gen))
open(os.path.join(aar_dir, 'resdirs.txt'), 'w').write('\n'.join(resdirs) + '\n')
open(os.path.join(aar_dir, 'packages.txt'), 'w').write(':'.join(sorted(set(packages))) + '\n')
