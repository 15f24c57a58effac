// Vertex shader of the slide transitions: the model's world matrix, then the camera's
// projection * view (Modelview), with the texture coordinate passed through.
attribute vec4 Position;
attribute vec2 TextureCoord;
uniform mat4 WorldMatrix;
uniform mat4 Modelview;
varying vec2 vTextureCoord;
void main() {
    gl_Position = Modelview * WorldMatrix * Position;
    vTextureCoord = TextureCoord;
}
