"""Makes a copy of each library's res/ folder that Debian's aapt 1 (Android 10) can read.

Usage: fixres.py FRAMEWORK_APK OUT_DIR AAR_DIR...
Writes OUT_DIR/<aar>/ for each AAR that has res/, and OUT_DIR/_attrs/values/attrs.xml with the
local android_x attributes that stand for framework attributes newer than API 29.
"""
import os
import re
import subprocess
import sys

fw_apk, out_dir, aar_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]
dump = subprocess.run(['aapt', 'dump', 'resources', fw_apk], capture_output=True, text=True).stdout
fw_attrs = set(re.findall(r'android:attr/([A-Za-z0-9_]+)', dump))

macros = {}
for aar in aar_dirs:
    values = os.path.join(aar, 'res', 'values')
    if os.path.isdir(values):
        for f in os.listdir(values):
            text = open(os.path.join(values, f), encoding='utf-8').read()
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[name] = value

local_attrs = set()


def unknown(name):
    return name not in fw_attrs


def fix_values(text):
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)

    def styleable(m):
        def attr(a):
            name = a.group(1)
            if unknown(name):
                local_attrs.add(name)
                return '<attr name="android_%s"' % name
            return a.group(0)
        return re.sub(r'<attr name="android:([^"]+)"', attr, m.group(0))
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)
    text = re.sub(r'<item name="android:([^"]+)"[^>]*>.*?</item>',
                  lambda m: '' if unknown(m.group(1)) else m.group(0), text, flags=re.S)
    text = re.sub(r'<item name="android:([^"]+)"[^>]*/>',
                  lambda m: '' if unknown(m.group(1)) else m.group(0), text)
    return text


def fix_file(text):
    text = text.replace('"@id/', '"@+id/')
    text = re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"',
                  lambda m: '' if unknown(m.group(1)) else m.group(0), text)
    return text


def fix_macros(text):
    return re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros.get(m.group(1), m.group(0)), text)


def too_new(folder):
    m = re.search(r'-v(\d+)', folder)
    return m is not None and int(m.group(1)) >= 30


for aar in aar_dirs:
    res = os.path.join(aar, 'res')
    if not os.path.isdir(res):
        continue
    target = os.path.join(out_dir, os.path.basename(aar))
    os.makedirs(target, exist_ok=True)
    for folder in os.listdir(res):
        if too_new(folder):
            continue
        os.makedirs(os.path.join(target, folder), exist_ok=True)
        for f in os.listdir(os.path.join(res, folder)):
            src = os.path.join(res, folder, f)
            dst = os.path.join(target, folder, f)
            if not f.endswith('.xml'):
                with open(src, 'rb') as i, open(dst, 'wb') as o:
                    o.write(i.read())
                continue
            text = open(src, encoding='utf-8').read()
            text = fix_values(text) if folder.startswith('values') else fix_file(text)
            open(dst, 'w', encoding='utf-8').write(fix_macros(text))

attrs = os.path.join(out_dir, '_attrs', 'values')
os.makedirs(attrs, exist_ok=True)
with open(os.path.join(attrs, 'attrs.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in sorted(local_attrs):
        f.write('  <attr name="android_%s" format="reference|color|dimension|float|integer|boolean|'
                'string|fraction"/>\n' % name)
    f.write('</resources>\n')
