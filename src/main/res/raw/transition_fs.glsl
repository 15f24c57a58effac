// Fragment shader of the slide transitions: the slide texture, its alpha scaled by TextureAlpha.
precision mediump float;
uniform sampler2D Sampler;
uniform float TextureAlpha;
varying vec2 vTextureCoord;
void main() {
    vec4 color = texture2D(Sampler, vTextureCoord);
    gl_FragColor = vec4(color.rgb, color.a * TextureAlpha);
}
