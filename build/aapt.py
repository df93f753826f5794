#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

Unpacks the support library AARs that maven-dependency-plugin copied to target/aar:
their classes.jar goes into target/classes (androidx.test ones into target/test-classes),
their res/ folders and manifest packages go to Debian's aapt, which writes R.java for the
app and every library package, and the resource table target/resources.ap_ that Robolectric
reads through com/android/tools/test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

root = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
target = os.path.join(root, 'target')
aars = os.path.join(target, 'aar')
unpacked = os.path.join(target, 'aar-unpacked')
classes = os.path.join(target, 'classes')
test_classes = os.path.join(target, 'test-classes')
res_dirs, packages = [], []

for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
    if not name.endswith('.aar'):
        continue
    out = os.path.join(unpacked, name[:-4])
    with zipfile.ZipFile(os.path.join(aars, name)) as aar:
        aar.extractall(out)
    jar = os.path.join(out, 'classes.jar')
    if os.path.isfile(jar):
        dest = test_classes if name.startswith('androidx.test') else classes
        with zipfile.ZipFile(jar) as classes_jar:
            classes_jar.extractall(dest)
    res = os.path.join(out, 'res')
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
    manifest = os.path.join(out, 'AndroidManifest.xml')
    if os.path.isfile(manifest) and not name.startswith('androidx.test'):
        found = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        if found and found.group(1) not in packages:
            packages.append(found.group(1))

generated = os.path.join(target, 'generated-sources', 'r')
shutil.rmtree(generated, ignore_errors=True)
os.makedirs(generated)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
       '-M', os.path.join(root, 'src/main/AndroidManifest.xml'),
       '-S', os.path.join(root, 'src/main/res')]
for res in res_dirs:
    cmd += ['-S', res]
if os.path.isdir(os.path.join(root, 'src/main/assets')):
    cmd += ['-A', os.path.join(root, 'src/main/assets')]
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '-J', generated,
        '-F', os.path.join(target, 'resources.ap_')]
if packages:
    cmd += ['--extra-packages', ':'.join(packages)]
subprocess.run(cmd, check=True)

config = os.path.join(test_classes, 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\n' % os.path.join(root, 'src/main/AndroidManifest.xml'))
    f.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.ap_'))
    f.write('android_custom_package=com.rallara.supercaculator\n')
