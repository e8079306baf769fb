<?xml version="1.0" encoding="UTF-8"?>
<tileset version="1.10" tiledversion="1.10.2" name="world1" tilewidth="32" tileheight="32" tilecount="225" columns="15">
 <image source="tiles.png" width="480" height="480"/>
 <tile id="3">
  <properties>
   <property name="animation1" value="1"/>
  </properties>
 </tile>
 <tile id="4">
  <properties>
   <property name="animation1" value="1"/>
  </properties>
 </tile>
</tileset>
