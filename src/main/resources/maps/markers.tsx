<?xml version="1.0" encoding="UTF-8"?>
<tileset version="1.10" tiledversion="1.10.2" name="markers" tilewidth="32" tileheight="32" spacing="48" tilecount="36" columns="6">
 <image source="tiles.png" width="480" height="480"/>
</tileset>
