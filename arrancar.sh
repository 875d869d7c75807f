#!/usr/bin/env bash
# Arranca Yingo en Jetty (http://localhost:8080/yingo/) con los servicios que necesita en esta
# máquina: el sustituto de @firma (puerto 8099) y GreenMail como SMTP (3025; IMAP en 3143).
# Los argumentos se pasan a Jetty, p. ej. -Djetty.http.port=8081.
set -e
cd "$(dirname "$0")"
mvn -B -q -N dependency:copy -Dartifact=com.icegreen:greenmail-standalone:1.6.15 -DoutputDirectory=target
java stubs/ServicioAFirma.java & afirma=$!
java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.imap -Dgreenmail.hostname=127.0.0.1 \
	-Dgreenmail.api.port=8025 -Dgreenmail.auth.disabled -jar target/greenmail-standalone-1.6.15.jar & correo=$!
trap 'kill $afirma $correo' EXIT
mvn -B -pl 002_yingo -am jetty:run "$@"
