set -e
command -v aapt || (apt-get update && apt-get install -y aapt)
npm ci
C=node_modules/@capacitor/android/capacitor/src/main L=target/lib
mkdir -p target/gen target/res/values
cp -r $C/java/. target/gen
for a in org.apache.cordova:framework:10.1.1 androidx.{activity:activity:1.9.2,appcompat:appcompat{,-resources}:1.7.0,arch.core:core-runtime:2.2.0,coordinatorlayout:coordinatorlayout:1.2.0,core:core:1.15.0,drawerlayout:drawerlayout:1.0.0,fragment:fragment:1.8.4,lifecycle:lifecycle-{livedata-core,viewmodel,viewmodel-savedstate}:2.6.1,lifecycle:lifecycle-runtime:2.6.2,savedstate:savedstate:1.2.1,vectordrawable:vectordrawable:1.1.0,webkit:webkit:1.12.1,test:monitor:1.8.0}; do
  d=$L/$a
  mvn -q dependency:copy -Dartifact=$a:aar -DoutputDirectory=$d
  unzip -qo $d/*.aar -d $d
  unzip -qo $d/classes.jar -d target/classes
  [ -d $d/res/values ] && S="$S -S $d/res" && sed -i 's/<id /<item type="id" /' $d/res/values/*.xml
  P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
mvn -q dependency:copy -Dartifact=org.robolectric:android-all:14-robolectric-10818077 -DoutputDirectory=$L
echo "<resources>$(awk '/class/{t=$5}/= 0x/{n=$4;if(t=="style")gsub("_",".",n);print "<public type=\""t"\" name=\""n"\" id=\""substr($6,1,10)"\"/>"}' src/main/java/com/telsarix/artisterilgestion/R.java)</resources>" >target/res/values/public.xml
aapt package -f --auto-add-overlay -m -J target/gen -M src/main/AndroidManifest.xml -S src/main/res -S target/res -S $C/res $S -A src/main/assets -A $C/assets -I $L/android-all*.jar --extra-packages com.getcapacitor.android$P -F target/res.apk
rm target/gen/com/telsarix/artisterilgestion/R.java
